package jp.brironor.scene;

import com.app.ojiland.Sound;

import jp.talrolor.ojiland.R;

import lib.system.view.Iscene;

/**
 * Base of the game's scenes: each one fades in and out.
 */
public abstract class _BaseScene extends Iscene {
	public _BaseScene(){
		super( true );
	}

	/**
	 * Plays the scene's BGM and stops the others.
	 */
	protected void bgm( int resid ){
		// Only these five tracks are stopped; a track not in this list keeps playing.
		final int[] list = { R.raw.bgm_main, R.raw.bgm_farm, R.raw.bgm_shop, R.raw.bgm_syukka, R.raw.bgm_zukan };
		for( int r : list ){
			if( r == resid ) Sound.instance().play( r, true );
			else Sound.instance().stop( r );
		}
	}
}
