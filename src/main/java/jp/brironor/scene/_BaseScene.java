package jp.brironor.scene;

import lib.system.view.Iscene;

/**
 * Base of the game's scenes: each one fades in and out.
 */
public abstract class _BaseScene extends Iscene {
	public _BaseScene(){
		super( true );
	}
}
