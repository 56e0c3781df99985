/*
 * Hosts the game. A layout stacks the OpenGL surface, an optional ad view and the game's
 * FunctionalView, and a separate update thread drives input, scene logic and texture work at the
 * fps from BaseActivityParam. The update thread reads touch state from MyINPUT, advances the
 * SceneManager and asks the GL view to redraw. The GL thread's renderer draws the scene, captures
 * screenshots and reports surface changes. Both threads and the touch listener share the scene,
 * view and input under the _sync lock. resume starts the update loop, and pause stops and joins it
 * before pausing the views and the scene.
 */
package lib.system.entry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import lib.system.Texture.TextureManager;
import lib.system.core.FunctionalView;
import lib.system.core.MyGLSurfaceView;
import lib.system.core.MyINPUT;
import lib.system.core.MyLogWriter;
import lib.system.view.Iscene;

@SuppressLint("ViewConstructor")
public class GameSystem extends FrameLayout {
	/**
	 * Lock shared by the update thread, the GL renderer thread and the UI-thread touch listener
	 * around _scene, _funcView and _input.
	 */
	private Object				_sync = new Object();
	private Thread			_update_thread = null;
	/**
	 * Volatile because the UI thread writes it and the update loop polls it between passes.
	 */
	private volatile boolean	_running = false;
	private long				_frameDiff = 0;
	/**
	 * Time at which the current update pass began. It doubles as the "now" passed to the scene for
	 * render throttling.
	 */
	private long				_startTimer = 0;
	private MyGLSurfaceView	_glview = null;
	private GL10				_gl10 = null;
	/**
	 * Time of the last render request, used to force at least one redraw per second.
	 */
	private long				_force_GL_timer = 0;
	/** シーンマネージャ */
	private SceneManager 	_scene = null;
	/** ゲームビュー */
	private FunctionalView 	_funcView = null;
	/** インプット */
	private MyINPUT 			_input = null;
	/** サーフェスが生成されてから、テクスチャ関連の復元が終わるまで待つ */
	private boolean 			_surfaceCreateWait = false;

	/**
	 * Children are added in drawing order: GL surface at the bottom, then the ad view, then the
	 * FunctionalView on top.
	 */
	public GameSystem(Context context,View adView,Iscene currentScene){
		super( context );
		if( null == _input ){
			_input	= new MyINPUT();
		}
		// シーンマネージャ世代
		if( null == _scene ){
			_scene	= new SceneManager( currentScene );
		}
		// ＧＬビュー世代
		if ( null == _glview ){
			_glview = new MyGLSurfaceView( context, false );
			_glview.setOnTouchListener( new GLtouch() );
			_glview.setRenderer( new GLrenderer() );
			_glview.setRenderMode( GLSurfaceView.RENDERMODE_WHEN_DIRTY );
			addView( _glview );
		}
		// ＧＬビューの上に広告ビューを置く
		if( null != adView ){
			removeView( adView );
			addView( adView );
		}
		// ゲームビューの生成
		if( null == _funcView ){
			_funcView = new FunctionalView( context );
			removeView( _funcView );
			addView( _funcView );
		}
	}

	/** データの破棄 */
	public void destroy(){
		// Call after pause(), which joins the update thread. That thread and the renderer lock on
		// _sync, and this method clears it.
		synchronized ( _sync ){
			removeAllViewsInLayout();
			removeAllViews();
			// ゲームビューの破棄
			if( null != _funcView ){
				removeView( _funcView );
				_funcView.destroy();
				_funcView = null;
			}
			// ＧＬビューの破棄
			if( null != _glview ){
				removeView( _glview );
				_glview.setOnTouchListener( null );
				_glview = null;
			}
			// シーンの破棄
			if( null != _scene ){
				_scene.destroy();
				_scene = null;
			}
			// インプットの破棄
			if( null != _input ){
				_input.destroy();
				_input = null;
			}
			_gl10 = null;
			_update_thread = null;
			update = null;
			_sync = null;
		}
	}

	/** サスペンド */
	public void pause() {
		// Clearing _running ends the loop after its current pass, and join waits for that pass,
		// including its sleep, before the scene and view are paused.
		_gl10 = null;
		try {
			_running = false;
			if( null != _update_thread ){ _update_thread.join(); }
		} catch ( InterruptedException e ) {
			Thread.interrupted();
			MyLogWriter.expLog( e );
		}
		_update_thread = null;
		synchronized ( _sync ){
			if( null != _funcView ){
				_funcView.pause();
			}
			if( null != _scene ){
				_scene.pause( getContext() );
			}
		}
		if( null != _glview ){
			_glview.onPause();
		}
	}

	/** 再開 */
	public void resume() {
		_gl10 = null;
		_running = true;
		// Set only on the first resume. Later resumes keep the value from the last frame before
		// the pause.
		if( 0 == _startTimer ) _startTimer = System.currentTimeMillis();
		if( _update_thread == null ){
			_update_thread = new Thread( update, "update" );
			_update_thread.start();
		}
		else if( _update_thread.getState() == Thread.State.TERMINATED ){
			_update_thread.start();
		} 
		if( null != _glview ){
			_glview.onResume();
		}
		synchronized ( _sync ){
			if( null != _input ){
				// Input state is reinitialised on every resume, so touches from before the pause
				// are not carried over.
				_input.init();
			}
			if( null != _scene ){
				_scene.resume( getContext() );
			}
			if( null != _funcView ){
				_funcView.resume();
			}
		}
	}


	/** グラフィック制御用スレッド対応のループ処理 */
	private Runnable update = new Runnable() {
		/** サーフェス作成待ちチェック */
		private boolean chkCreateWait(){
			// Returns true while TextureManager still reports textures unsafe, which keeps the
			// loop waiting. On the first pass that reports them safe, input is reset and waiting
			// ends.
			boolean result = false;
			// テクスチャ関連の復元待ち
			if( !TextureManager.instance().chkTexSafe() ){
				result = true;
			}
			else{
				synchronized ( _sync ){
					// インプットの時間を初期化する
					if( null != _input ){
						_input.init();
					}
				}
				// 待機解除
				result = false;
			}
			return result;
		}
		/** シーンアップデート */
		private void updateScene(
				long now,
				int touch,
				int touch_x,
				int touch_y
				){
			if( null != _scene ){
				// シーンの変更待ち
				_scene.sceneChange( getContext(), _funcView );
				_scene.update( _funcView, _frameDiff, touch, touch_x, touch_y );

				// レンダーリングのシグナル切換
				if( null != _glview && _glview.running() ){
					// レンダリング要求があるかどうか
					boolean noRenderRequest = !_scene.bRender();
					// A redraw is requested when the scene asks for one, or when at least 1000 ms
					// have passed since the last request. For example, with the last request at
					// 4500 and no request, now=5000 skips the redraw, while now=5600 redraws and
					// stores 5600.
					boolean renderedWithinSecond = now - _force_GL_timer < 1000;
					if( noRenderRequest && renderedWithinSecond ){
						// 更新要求なし、そして最後の更新から１秒経過していない
						// 何もしません
					}
					else{
						_force_GL_timer = now;
						_glview.requestRender();
					}
				}

			}
		}
		private void mainloop(){
			// The start time of this pass, which was taken at the end of the previous pass.
			long now = _startTimer;
			if( _surfaceCreateWait ){
				// サーフェス作成してからはじめての処理
				_surfaceCreateWait = chkCreateWait();
			}

			if( !_surfaceCreateWait ){
				// Viewのアップデート
				if( null != _funcView ){
					_funcView.update();
				}

				int touch = 0;
				int touch_x = 0;
				int touch_y = 0;
				synchronized ( _sync ){
					if( null != _input ){
						// インプットのアップデートと値の取得
						_input.update();
						touch = _input.touch();
						touch_x = _input.tx();
						touch_y = _input.ty();
					}
				}

				// シーンのアップデート
				synchronized ( _sync ){
					updateScene(
							now,
							touch,
							touch_x,
							touch_y
							);
				}
			}
			// テクスチャのアップデート
			TextureManager.instance().running(
					getContext(),
					_gl10,
					_glview
					);

			// スリープ
			try{
				long endNow = System.currentTimeMillis();
				// Sleeps for what is left of the frame interval. With fpsi 33 and 10 ms of work it
				// sleeps 23. With 40 ms of work the result is -7, which is clamped to 1, so the
				// thread always yields briefly.
				long interval = BaseActivityParam.instance().fpsi() - ( endNow - _startTimer );
				if( interval < 1 ){
					interval	= 1;
				}
				Thread.sleep( interval );
			}
			catch( InterruptedException e ){
				Thread.interrupted();
				MyLogWriter.expLog( e );
			}

			// フレーム差分の取得
			long startNow = System.currentTimeMillis();
			// _frameDiff covers work plus sleep, so at 30 fps it is about 33. The scene receives
			// it as its time step on the next pass.
			_frameDiff	= startNow - _startTimer;
			_startTimer	= startNow;
		}

		public void run(){
			// _running is checked only between passes, so a pass that has started always
			// completes.
			while( _running ){
				mainloop();
			}
		}
	};

	/** グラフィック制御対応のレンダラ */
	class GLrenderer implements GLSurfaceView.Renderer {
		public void onDrawFrame( GL10 gl10 ) {
			// Stores the GL handle so the update thread can pass it to TextureManager.running.
			_gl10	= gl10;
			gl10.glClearColor( 0, 0, 0, 0 );
			gl10.glClear( GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT );
			synchronized( _sync ){
				if( null != _scene ){
					_scene.rendering( gl10 );
					// スクリーンショットの取得
					if( ScreenShot.chkTakeScreenShot()  ){
						ScreenShot.tweetScreenShot(
								getContext(),
								gl10
								);
					}
				}
			}
		}

		public void onSurfaceChanged( GL10 gl10, int realW, int realH ) {
			_gl10 = gl10;
			// サイズ取得
			int game_w = UtilPos.gameScreenW();
			int game_h = UtilPos.gameScreenH();
			// Keeps the existing game resolution and remaps it to the new real surface size. The
			// scale and offsets from UtilPos are then handed to the texture manager, and the black
			// border is rebuilt.
			UtilPos.init( realW, realH, game_w, game_h );
			// テクスチャマネージャのの初期化
			TextureManager tm = TextureManager.instance();
			tm.changeGL(
					gl10,
					game_w,
					game_h,
					realW,
					realH,
					UtilPos.rg(),
					UtilPos.ox(),
					UtilPos.oy()
					);
			// シーンマネージャ画面の設定
			_scene.setFrame( game_w, game_h );
		}

		public void onSurfaceCreated( GL10 gl10, EGLConfig config ) {
			_gl10 = gl10;
			TextureManager.instance().surfaceCreated();
			// Makes the update loop skip view, input and scene updates until chkCreateWait sees
			// textures restored.
			_surfaceCreateWait = true;
		}
	}

	/** グラフィック対応のインプット */
	class GLtouch implements OnTouchListener {
		public boolean onTouch( View v, MotionEvent event ) {
			boolean touch = false;
			// Touches are dropped while paused. Returning false leaves the event unconsumed.
			if( _running ){
				synchronized( _sync ){
					if( null != _input ){
						touch	= _input.TOUCH( v, event );
					}
				}
			}
			return touch;
		}
	}

}
