/*
 * Owns the current scene and runs scene transitions as a step machine stored in
 * _scene_change_step. At -1 it is idle. 0 means fading out, and 1 means the fade has ended. At 2
 * the scenes are swapped, at 3 it waits for textures, and 4 and 5 lead into the fade-in before
 * returning to -1. GameSystem calls sceneChange and then update on the update thread each pass,
 * and rendering on the GL thread. The fade-end callback moves 0 to 1, rendering moves 1 to 2, and
 * update moves 4 to 5. A black border drawn by a separate RenderHelper covers the area outside the
 * game rectangle.
 */
package lib.system.entry;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import javax.microedition.khronos.opengles.GL10;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.Texture.TextureManager;
import lib.system.core.FunctionalView;
import lib.system.core.FunctionalViewListenar;
import lib.system.core.MyLogWriter;
import lib.system.view.Iscene;

public class SceneManager {
	private static final String blackPath = "black.png";
	private final Object 						_sync 				= new Object();
	private RenderHelper						_helperRender		= null;
	private RenderHelper						_mainHelper			= null;
	private Iscene							_main_scene 		= null;
	private Iscene							_next_scene 		= null;
	protected String 							_changePage 		= null;
	private long								_runtime 			= 0;
	private int								_scene_change_step	= -1;

	public SceneManager( Iscene currentScene ){
		_next_scene	= currentScene;
		// Starting at step 2 makes the first sceneChange boot the initial scene at once, with no
		// fade-out.
		_scene_change_step = 2;
		TextureManager.instance().createTexture( blackPath );
	}

	/** 描画 　*/
	public boolean bRender(){
		// True throughout a transition. When idle it defers to whether the scene's helper reports
		// a change.
		return -1 != _scene_change_step || ( null != _mainHelper && _mainHelper.update() );
	}

	/** 破棄 */
	public void destroy(){
		TextureManager.instance().deleteTexture( blackPath );
		synchronized ( _sync ){
			if( null != _main_scene ){
				_main_scene.scene_destroy();
				_main_scene	= null;
			}
			if( null != _next_scene ){
				_next_scene.scene_destroy();
				_next_scene = null;
			}
			if( null != _mainHelper ){
				_mainHelper.destroy();
				_mainHelper	= null;
			}
			if( null != _helperRender ){
				_helperRender.destroy();
				_helperRender	= null;
			}
		}
	}

	private final FunctionalViewListenar	 fadeOutFunction = new FunctionalViewListenar(){
		@Override
		public void onFadeEnd() {
			// Only advances from 0, so a fade-end arriving in any other step is ignored.
			if( 0 == _scene_change_step ){
				_scene_change_step	= 1;
			}
		}	};

	/** レンダリング 　*/
	public void rendering( GL10 gl10 ){
		float scrx = 0.0f;
		float scry = 0.0f;
		if( _main_scene != null ){
			scrx = _main_scene.scrollx();
			scry = _main_scene.scrolly();
		}
		if( null != _mainHelper ){ _mainHelper.rendering( gl10, ( int )scrx, ( int )scry ); }
		// 画面天地消し画像
		if( 1 == _scene_change_step ){	_scene_change_step = 2;	}
		// Drawn last, at a zero scroll offset, so the black border stays fixed over anything the
		// scene draws outside the game area.
		_helperRender.rendering( gl10, 0, 0 );
	}

	public void resetPageFlow(){ _changePage = null; }

	/** リジュームする 　*/
	public void resume( Context context ){
		if( null != _main_scene ){
			_main_scene.scene_resume( context );
			
			Tracker tracker		= EasyTracker.getInstance( context.getApplicationContext() );
			String className = _main_scene.getClass().getName();
			// Reports an analytics screen view named after the scene's class, the same as when a
			// scene boots.
			tracker.set( "&cd", className );
			tracker.send( MapBuilder.createAppView().build() );
		}
	}

	/** サスペンドする 　*/
	public void pause( Context context ){
		if( null != _main_scene ){
			_main_scene.scene_pause( context );
		}
	}

	/** シーンチェンジ　*/
	public void sceneChange(
			Context context,
			FunctionalView funcView
			){
		if( -1 == _scene_change_step ){
			if( null != _next_scene ){
				// 行き先のページ変更のフェーダーチェック
				boolean nextSceneFadeFlow = _next_scene.fade();
				// If setSceneFade does not start the effect, the step stays -1 and the fade is
				// attempted again on the next pass.
				if( nextSceneFadeFlow ){
					//「遷移先がフェード処理あり」なら、フェードアウトを開始
					boolean effectStart = funcView.setSceneFade( 1, fadeOutFunction, 100 );
					if( effectStart ){
						_scene_change_step	= 0;
					}
				}
				else{
					//「遷移先がフェード処理なし」なら、さっそくエフェクト稼働開始
					funcView.setSceneFade( 1, fadeOutFunction, 0 );
					_scene_change_step	= 1;
				}
			}
		}
		else if( 0 == _scene_change_step ){
			// フェードアウト中
		}
		else if( 1 == _scene_change_step ){
			// フェードアウト終了
		}
		else if( 2 == _scene_change_step ){
			// シーン変更開始
			_scene_change_step	= 3;
			// Order matters: the old scene is paused and destroyed, and its helper released,
			// before the new helper is created. The runtime is reset and the new scene is booted
			// and resumed with that helper.
			synchronized ( _sync ){

				if( null != _main_scene ){
					// 旧シーンのバックアップ
					_main_scene.scene_pause( context );
					// シーンを破棄
					_main_scene.scene_destroy();
					// オブジェクトを破棄
					_main_scene	= null;
				}
				if( null != _mainHelper ){
					_mainHelper.destroy();
					_mainHelper = null;
				}
				TextureManager tm = TextureManager.instance();
				if( null != tm ){ tm.view_remaining(); }
				_mainHelper		= new RenderHelper();
				// シーンを切り替える
				_main_scene	= _next_scene;
				_next_scene = null;
				_runtime			= 0;

				Tracker tracker		= EasyTracker.getInstance( context.getApplicationContext() );
				String className = _main_scene.getClass().getName();
				tracker.set( "&cd", className );
				tracker.send( MapBuilder.createAppView().build() );

				// シーンの起動
				_main_scene.scene_boot( funcView, _mainHelper );
				_main_scene.scene_resume( context );

				MyLogWriter.log( "bootScene", "" + _main_scene.toString() );
			}
		}
		else if( 3 == _scene_change_step ){
			// ロード中 == 画面はけて時間のかかる初期化も特に無し
			TextureManager tm = TextureManager.instance();
			// Stays at step 3 until textures loaded by the new scene report safe.
			if( tm.chkTexSafe() ){
				_scene_change_step	= 4;
			}
		}
		else if( 4 == _scene_change_step ){
			// tm.chkTexSafe()の最低数フレーム保証
			// ２回パスしないと場面変わらない
		}
		else if( 5 == _scene_change_step ){
			// ロード完了
			boolean mainSceneFadeFlow = false;
			if( null != _main_scene ){
				// 遷移先のページ変更のフェーダーチェック
				if( _main_scene.fade() ){
					mainSceneFadeFlow = true;
				}
			}
			// Both branches make the same calls and differ only in the last argument, 100 or 0,
			// chosen by the new scene's fade().
			if( mainSceneFadeFlow ){
				// 動作が無い、イン・アウトを消し
				funcView.setEffectFade( 4, null, 0 );
				// 画面切り替えのビュー演出、フェード
				funcView.setSceneFade( 4, null, 100 );
			}
			else{
				// 画面切り替えのビュー演出
				funcView.setEffectFade( 4, null, 0 );
				funcView.setSceneFade( 4, null, 0 );
			}
			_scene_change_step	= -1;
		}
	}

	/** 画面の外側を覆う黒枠の設定 */
	public void setFrame( int gamew, int gameh ){
		// Rebuilt on every surface change; the previous border helper is destroyed first.
		if( null != _helperRender ){ _helperRender.destroy();	_helperRender = null; }
		_helperRender = new RenderHelper();
		E2dCharcter e2d_up    = new E2dCharcter( _helperRender, true );
		E2dCharcter e2d_left  = new E2dCharcter( _helperRender, true );
		E2dCharcter e2d_down  = new E2dCharcter( _helperRender, true );
		E2dCharcter e2d_right = new E2dCharcter( _helperRender, true );

		int w = gamew;
		int h = gameh;
		// Four screen-sized black quads sit just outside the game area, top, bottom and both
		// sides, to cover letterbox margins. For example, with a width of 640, the right quad is at
		// x=640 and the left one at x=-640.
		e2d_up.w( w ).h( h ).x(    0 ).y( -h ).path( blackPath ).zorder( 0 );
		e2d_down.w( w ).h( h ).x(  0 ).y(  h ).path( blackPath ).zorder( 0 );
		e2d_right.w( w ).h( h ).x(  w ).y(  0 ).path( blackPath ).zorder( 0 );
		e2d_left.w( w ).h( h ).x( -w ).y( 0 ).path( blackPath ).zorder( 0 );
		_helperRender.update();
	}
	
	
	/** アップデート 　*/
	public void update(
			FunctionalView view,
			long diff,
			int touch,
			int touch_x,
			int touch_y
			)
	{
		synchronized ( _sync ){
			if( null != _main_scene ){
				// シーンストップはruntimeを進めない
				if( -1 == _scene_change_step ){
					// While idle, runtime grows by diff both before and after scene_update, so a
					// 33 ms frame adds 66 per pass. During a transition it stays frozen.
					_runtime += diff;
				}
				// タッチ状態の変換
				_main_scene.setTouch(
						touch,
						touch_x,
						touch_y
						);
				_main_scene.scene_update(
						view,
						_mainHelper,
						_runtime
						);
				// シーンストップはruntimeを進めない
				if( -1 == _scene_change_step ){
					_runtime += diff;
					// シーン切り替え
					Iscene next_scene = _main_scene.changeScene();
					// A requested scene is stored and the request cleared so it is not returned
					// again. Requests are read only while idle, and the next sceneChange starts
					// the transition.
					if( null != next_scene ){
						_next_scene = next_scene;
						_main_scene.resetChangeScene();
					}
				}
			}
			if( 4 == _scene_change_step ){
				// Runs in the same pass in which sceneChange moved 3 to 4, so the fade-in in step
				// 5 starts on the following pass.
				_scene_change_step	= 5;
			}
		}
	}

}
