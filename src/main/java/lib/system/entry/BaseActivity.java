/*
 * Sets up a full-screen window with no title bar and the shared game state, then ties the texture
 * manager, a static context holder and analytics tracking to the activity lifecycle. Subclasses
 * call the six-argument onCreate. It maps the display size to the requested game size through
 * UtilPos, stores the context in UtilWithConext, records fps and logging flags in
 * BaseActivityParam, and initialises TextureManager. Later callbacks clear the static context
 * while the activity is paused or destroyed and restore it on resume, pausing, resuming and
 * destroying textures along with it.
 */
package lib.system.entry;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.google.analytics.tracking.android.EasyTracker;

import lib.system.Texture.TextureManager;

/**
 * 
 * アクティビティの基底クラス
 *
 */
public class BaseActivity extends Activity {
	/**
	 * Only forwards to the platform. None of the game setup in the overload below happens here.
	 */
	@Override
	@Deprecated
	protected void onCreate( Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
	}

	protected void onCreate(
			Bundle 	savedInstanceState,
			int 	gameW,
			int 	gameH,
			int 	fps,
			boolean loggingFile,
			boolean logging
			){
		super.onCreate( savedInstanceState );
		// フルスクリーン
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
		// requestWindowFeature only takes effect before content is set, so setContentView belongs
		// after this call.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		// パラメータ
		WindowManager wm = ( WindowManager )getSystemService( WINDOW_SERVICE ); 
		Display disp = wm.getDefaultDisplay();
		UtilPos.init( disp.getWidth(), disp.getHeight(), gameW, gameH );
		// 文脈の登録
		UtilWithConext.setStaticContext( this );
		// アクティビティパラメータの登録
		BaseActivityParam.instance().activitySetting( fps, loggingFile, logging );
		TextureManager.init();
		System.gc();
	}

	@Override
	protected void onDestroy(){
		TextureManager.instance().destroy();
		UtilWithConext.viewHeap();
		UtilWithConext.setStaticContext( null );
		super.onDestroy();
	}

	/** 解析ツールアナリティクスの登録  */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance( this.getApplicationContext() ).activityStart( this );
	}

	/** 解析ツールアナリティクスの登録  */
	@Override
	protected void onStop(){
		super.onStop();
		EasyTracker.getInstance( this.getApplicationContext() ).activityStop( this );
	}

	@Override
	protected void onPause(){
		// The static context is cleared here and set again in onResume, so it refers to this
		// activity only while it is in the foreground.
		TextureManager.instance().pause( this );
		System.gc();
		UtilWithConext.setStaticContext( null );
		getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		super.onPause();
	}

	@Override
	protected void onResume(){
		super.onResume();
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
		setVolumeControlStream( AudioManager.STREAM_MUSIC );
		UtilWithConext.setStaticContext( this );
		System.gc();
		TextureManager.instance().resume();
	}


}
