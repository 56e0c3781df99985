/*
 * Robolectric tests that run the whole game through GameDriver. Each test starts the activity,
 * waits for a scene and taps in game coordinates. It then checks the effects through private
 * fields, shared preferences, shadowed dialogs, activities and services, and analytics hits.
 * Preferences that matter are seeded before the GameDriver is built, because the game reads them
 * while starting. Every test ends with close() so the next driver starts from a stopped game.
 */
package com.app.ojiland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.analytics.tracking.android.EasyTracker;

import jp.talrolor.ojiland.R;

import lib.system.ad.ViewInnerWebView;
import lib.system.ad.ViewOverlayWebView;
import lib.system.core.MyINPUT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Looks up the clip stored under the raw resource id in Sound's _sound map and asks its
	 * MediaPlayer. The clip must already be registered, or field() throws on the null clip.
	 */
	private static boolean playing(int raw) {
		Object clip = ((SparseArray<?>) GameDriver.field(Sound.instance(), "_sound")).get(raw);
		return ((MediaPlayer) GameDriver.field(clip, "audio")).isPlaying();
	}

	/**
	 * Waits up to 20 seconds for a dialog, then resets the shadow so the next call waits for a new
	 * dialog instead of returning this one again.
	 */
	private static AlertDialog review(GameDriver d) {
		assertTrue(d.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog.reset();
		return dialog;
	}

	@Test
	public void reviewIsAskedFromTheThirdStartUntilAnswered() {
		// Seeds a hero in slot 0 and the boot count before the game starts, since both are read at
		// start-up.
		GameDriver.hero(0, 1, 1, 1, 5, System.currentTimeMillis());
		_PlayerData.preferences(RuntimeEnvironment.getApplication()).edit().putInt("boot_cnt", 1).commit();
		GameDriver d = new GameDriver();
		d.run(300);
		// The first run of 300 ms shows no dialog. It only appears after the pause and resume
		// below.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		d.controller.pause().resume();
		// Answering with the negative button keeps the question open, so the next resume asks
		// again.
		review(d).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();		// 後で
		d.run(200);
		d.controller.pause().resume();
		review(d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();		// 実行
		d.run(200);
		// The positive button starts an activity whose data is the app's store page.
		Intent store = shadowOf(d.game).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=jp.talrolor.ojiland", store.getDataString());
		d.controller.pause();
		// Checked after pause because pausing is when the game writes its preferences, as the
		// pause test shows.
		assertFalse(_PlayerData.preferences(d.game).getBoolean("can_ask", true));
		d.controller.resume();
		d.run(300);
		// Once answered positively, a resume and 300 ms of running bring no new dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		d.close();
	}

	@Test
	public void eachScreenPlaysItsMusicAndPauseStopsIt() {
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		// Waited for, because music starts from the game's update thread some time after the scene
		// appears.
		assertTrue(d.until(() -> playing(R.raw.bgm_main)));
		// This bottom-row button opens the shop; the shop track must replace the main one, not
		// play with it.
		d.tap(320, 1086);
		assertTrue(d.at("Scene03Shop"));
		assertTrue(playing(R.raw.bgm_shop));
		assertFalse(playing(R.raw.bgm_main));
		d.controller.pause();
		assertFalse(playing(R.raw.bgm_shop));
		d.controller.resume();
		assertTrue(playing(R.raw.bgm_shop));
		d.close();
	}

	@Test
	public void volumeZeroPlaysNothing() {
		// Master volume stored as 0 before start-up, so the main scene opens with its music
		// silent.
		_PlayerData.preferences(RuntimeEnvironment.getApplication()).edit().putInt("_master_vol", 0).commit();
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		assertFalse(playing(R.raw.bgm_main));
		d.close();
	}

	@Test
	public void adsFollowTheScreen() {
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		Object ad = GameDriver.field(d.game, "_ad");
		assertEquals(View.VISIBLE, ((View) GameDriver.field(ad, "_bannerAdFrame")).getVisibility());
		d.tap(576, 1086);
		assertTrue(d.at("Scene05ZukanFriend"));
		assertEquals(View.GONE, ((View) GameDriver.field(ad, "_bannerAdFrame")).getVisibility());
		d.close();
	}

	@Test
	public void adPagesShowAfterAFailedLoadAndALinkNoAppOpensKeepsTheGame() {
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		Object ad = GameDriver.field(d.game, "_ad");
		ViewOverlayWebView banner = (ViewOverlayWebView) GameDriver.field(ad, "_bannerAdFrame");
		ViewInnerWebView help = (ViewInnerWebView) GameDriver.field(ad, "_helpFrame");
		help.setVisibility(View.VISIBLE);
		for (View frame : new View[] {banner, help}) {
			WebView web = (WebView) GameDriver.field(frame, "_webview");
			WebViewClient client = shadowOf(web).getWebViewClient();
			// Simulates a failed load, then a new URL and its finished page; the web view must be
			// visible again afterwards.
			client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "", "http://localhost/ad.html");
			if (frame == banner) banner.changeURL("http://localhost/next.html");
			else help.changeURL("http://localhost/next.html");
			client.onPageFinished(web, "http://localhost/next.html");
			assertEquals(View.VISIBLE, web.getVisibility());
		}
		// With activity checking on, starting an intent that no activity resolves throws, so the
		// game must handle that itself.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WebView web = (WebView) GameDriver.field(banner, "_webview");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "noapp://open");
		assertFalse(d.game.isFinishing());
		d.close();
	}

	@Test
	public void aCancelledGestureFreesEveryFinger() {
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		p[1].id = 1;
		c[1].y = 100;
		long now = SystemClock.uptimeMillis();
		// Pointer-down carries pointer index 1 shifted into the action. The event has one pointer
		// for ACTION_DOWN and two for the others.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, MotionEvent.ACTION_CANCEL};
		for (int action : actions) {
			d.game.findViewById(1).dispatchTouchEvent(MotionEvent.obtain(now, now, action, action == MotionEvent.ACTION_DOWN ? 1 : 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		// Gives the update thread three frames to take in the cancel before the input state is
		// read.
		d.frames(3);
		MyINPUT input = (MyINPUT) GameDriver.field(GameDriver.field(d.game, "_system"), "_input");
		// A touch state of 0 for both fingers shows the cancel released each of them.
		assertEquals(0, input.touch(0));
		assertEquals(0, input.touch(1));
		d.close();
	}

	@Test
	public void backKeyIsSwallowed() {
		GameDriver d = new GameDriver();
		// Both the press and the release must be consumed, and the activity must not start
		// finishing.
		assertTrue(d.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(d.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(d.game.isFinishing());
		d.close();
	}

	@Test
	public void pauseSavesAndStartsTheNoticesResumeStopsThem() {
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		// Set only in memory, so the stored 777 can come only from the save done on pause.
		_PlayerData.instance()._gold = 777;
		d.controller.pause();
		assertEquals(777, _PlayerData.preferences(d.game).getInt("_gold", 0));
		assertEquals(NotifyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		d.controller.resume();
		assertEquals(NotifyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		d.close();
	}

	@Test
	public void eachSceneIsReportedToAnalytics() {
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		// The hit must carry the full scene class name as screen name and appview as hit type.
		assertTrue(EasyTracker.getInstance(d.game.getApplicationContext()).sent.stream()
				.anyMatch(hit -> "jp.brironor.scene.Scene01Game".equals(hit.get("&cd")) && "appview".equals(hit.get("&t"))));
		d.close();
	}
}
