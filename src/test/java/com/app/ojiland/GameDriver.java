package com.app.ojiland;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.system.entry.UtilPos;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Runs __Game under Robolectric as a player would: the main looper turns while the game's update
 * thread runs, and taps go to the game view in game coordinates (640x1136).
 */
public class GameDriver {
	/** What any thread of the game threw. */
	public static final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
	public final ActivityController<__Game> controller;
	public final __Game game;

	public GameDriver() {
		// The placeholder sounds prepare only with media info.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		controller = Robolectric.buildActivity(__Game.class).setup();
		game = controller.get();
	}

	/** Turns the main looper for ms milliseconds. */
	public void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			SystemClock.sleep(5);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs until the condition holds, at most 20 seconds; answers whether it held. */
	public boolean until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (end < System.currentTimeMillis()) return false;
			run(20);
		}
		return true;
	}

	/** Class name of the scene the game reported last. */
	public String scene() {
		String name = EasyTracker.getInstance(game.getApplicationContext()).fields.get("&cd");
		return name == null ? "" : name.substring(name.lastIndexOf('.') + 1);
	}

	/** Waits for the scene and for its fade-in. */
	public boolean at(String scene) {
		boolean ok = until(() -> scene.equals(scene()));
		run(600);
		return ok;
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		run(120);
		touch(MotionEvent.ACTION_UP, x, y);
		run(200);
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		View view = game.findViewById(1);
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, UtilPos.getGAME2HW_X(x), UtilPos.getGAME2HW_Y(y), 0));
	}

	/** Pauses and ends the activity, as leaving the game does. */
	public void close() {
		controller.pause().stop().destroy();
	}
}
