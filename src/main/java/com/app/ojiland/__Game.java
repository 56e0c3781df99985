/*
 * Main activity: it builds the GameSystem with the ad manager and the splash scene, then ties the
 * game, ads, sound and saved player data to the activity lifecycle. On pause it stops the game,
 * saves the player data and starts NotifyService. On resume it stops that service, reloads the
 * data, counts a boot and may show a review prompt, then resumes the game and the ads. callHandler
 * lets code on other threads post work to the main looper.
 */
package com.app.ojiland;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import jp.brironor.scene.Scene00Splash;

import lib.system.Texture.TextureManager;
import lib.system.ad.ADmanager;
import lib.system.entry.BaseActivity;
import lib.system.entry.GameSystem;
import lib.system.entry.UtilWithConext;

public class __Game extends BaseActivity{
	private GameSystem _system = null;
	private ADmanager _ad = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, 640, 1136, 60, false, false);
		
		Sound.init();
		_ad = new ADmanager(this);
        _system = new GameSystem(this, _ad, new Scene00Splash());

        TextureManager.instance().setTexState(true, 1.0f);
        
		setContentView(_system);
		// The data is loaded again in onResume, which runs right after onCreate, so this first
		// load is repeated before any frame uses it.
		_PlayerData.instance().load(this);
	}
	@Override
	protected void onPause() {
		if(null != _system){
			_system.pause();
		}
		if(null != _ad){_ad.pause();}
		Sound.instance().pause();
		// Saving here also writes the boot count and the _can_ask flag that askReview changed
		// during the last resume.
		_PlayerData.instance().save(this);
        wakeupService();

		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The notification service runs only while the activity is paused, and it is stopped as
		// soon as the activity comes back.
		shutdownService();
		Sound.instance().resume();
		// load builds new Foods and zukanUsis objects, so any references held to the old array
		// entries no longer track the saved state.
		_PlayerData.instance().load(this);
		// askReview runs on every resume, not just on a cold start, so each return to the app
		// counts as one boot.
		askReview();
		
		if(null != _system){
			_system.resume();
		}
		if(null != _ad){_ad.resume(this);}
	}
	@Override
	protected void onDestroy() {
		if(null != _system){
			_system.destroy();
			_system = null;
		}
		if(null != _ad){_ad.destroy(); _ad = null;}
		
		Sound.deinit();
        Global.destroy();
		
		super.onDestroy();
	}
    private void wakeupService(){
        Intent intent = new Intent(this, NotifyService.class);
        startService(intent);
    }
    private void shutdownService(){
        Intent intent = new Intent(this, NotifyService.class);
        stopService(intent);
    }
	
	public static void callHandler(Runnable run){
		// If the static context is not this activity, the runnable is dropped without being run.
		Context c = UtilWithConext.staticContext();
		if(c instanceof __Game){
			__Game activity = (__Game)c;
			new Handler(activity.getMainLooper()).post(run);
		}
	}
	
	public void viewVisible(final int bannerAD, final int iconAD, final boolean bigAD, final boolean interStitial){
		callHandler(new Runnable() {
			@Override
			public void run() {_ad.update(__Game.this, bannerAD, iconAD, bigAD, interStitial);}
		});
	}

	private void askReview(){
		final int FIRST_ALESTAGE = 3; //何回起動したらレビューをお願いするか
		
		// Example: a stored count of 2 becomes 3 here, which meets the threshold, so the dialog is
		// posted.
		int boot_cnt = _PlayerData.instance()._boot_cnt+1;
		boolean can_ask = _PlayerData.instance()._can_ask;
		
		// The prompt comes back on every later resume until the neutral or positive button clears
		// _can_ask; the "後で" button leaves it set.
		if(boot_cnt >= FIRST_ALESTAGE && can_ask){
			callHandler(new Runnable(){@Override public void run() {
			
				//ダイアログを出す
				AlertDialog.Builder builder = new AlertDialog.Builder(__Game.this);
				builder.setMessage("今後も無料でアップデートを提供できるよう、このアプリに５つ星の評価をお願いしますm(__)m");
				builder.setNegativeButton("後で", null);
				builder.setNeutralButton("以後表示しない", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						_PlayerData.instance()._can_ask = false;
					}
				});
				builder.setPositiveButton("実行", new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						//playをポップアップ
						_PlayerData.instance()._can_ask = false;
						String pack_name = getPackageName();
				        String link = "https://play.google.com/store/apps/details?id=" + pack_name;
				        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				        startActivity(intent);
					}
				});
				
				AlertDialog alert = builder.create();
				alert.show();
				
			}});
		}
		
		// The new count is stored whether or not the dialog was shown, and it is persisted at the
		// next onPause.
		_PlayerData.instance()._boot_cnt = boot_cnt;
	}

	//戻るボタン　タッチをマスクする
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true for both the key-down and key-up events consumes the back key, so the
	    // activity never handles it itself.
	    if(keyCode == KeyEvent.KEYCODE_BACK) {return true;}
	    return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if(keyCode == KeyEvent.KEYCODE_BACK) {return true;}
	    return super.onKeyUp(keyCode, event);
	}
}
