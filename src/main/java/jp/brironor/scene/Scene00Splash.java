/*
 * Boot scene: creates the global state from the view's context once, then waits frame by frame
 * until the texture manager reports its textures ready and hands over to the room scene.
 */
package jp.brironor.scene;

import com.app.ojiland.Global;

import lib.system.Texture.RenderHelper;
import lib.system.Texture.TextureManager;
import lib.system.core.FunctionalView;

//================================================================================
//起動シーン：テクスチャパックを読み込み、終わったら部屋へ
//================================================================================
public class Scene00Splash extends _BaseScene {
	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		Global.create(funcView.getContext());
	}
	@Override
	public void scene_destroy() {
	}
	@Override
	public void scene_update(FunctionalView funcView, RenderHelper screen, long now) {
		// Checking _changeScene first means only one room scene is created, however many frames
		// pass before the switch.
		if( null == _changeScene && TextureManager.instance().chkTexSafe() ){
			_changeScene = new Scene01Game();
		}
	}
}
