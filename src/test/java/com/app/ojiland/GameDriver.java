package com.app.ojiland;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import jp.pritelor.game.UsiHero;
import jp.pritelor.game.UsiParam;

import lib.system.entry.UtilPos;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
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

	/**
	 * The game last built, so the next constructor can close one a failed test left open.
	 */
	private static GameDriver live = null;

	public GameDriver() {
		// a test that failed left its game running
		if (live != null) live.close();
		// The placeholder sounds prepare only with media info. They last days: Robolectric's player is
		// not thread-safe, and the game starts sounds on its update thread while the main looper
		// would handle their end.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1_000_000_000, 0));
		// Every thread's uncaught throw is collected, so a test can assert that none happened.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
		controller = Robolectric.buildActivity(__Game.class).setup();
		game = controller.get();
		live = this;
	}

	/** Turns the main looper for ms milliseconds: the tasks that are due, a bounded number at each clock step. */
	public void run(long ms) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + ms;
		do {
			// At most 200 due tasks per clock step, so a task that reposts itself can't hold the
			// loop. The loop stops on an empty queue (ZERO) or a task due later.
			for (int k = 0; k < 200; k++) {
				Duration next = main.getNextScheduledTaskTime();
				if (Duration.ZERO.equals(next) || SystemClock.uptimeMillis() < next.toMillis()) break;
				main.runOneTask();
			}
			// Lets the update thread run and the clock move between steps.
			SystemClock.sleep(5);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs until the condition holds, at most 20 seconds; answers whether it held. */
	public boolean until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			// Checked before each step, so false comes after 20 seconds of wall time.
			if (end < System.currentTimeMillis()) return false;
			run(20);
		}
		return true;
	}

	/** Class name of the scene the game reported last. */
	public String scene() {
		String name = EasyTracker.getInstance(game.getApplicationContext()).fields.get("&cd");
		// "a.b.Scene01Game" gives "Scene01Game", and no report yet gives "".
		return name == null ? "" : name.substring(name.lastIndexOf('.') + 1);
	}

	/** The scene now running, read out of the game system. */
	public Object sceneObject() {
		return field(field(field(game, "_system"), "_scene"), "_main_scene");
	}

	/** A field of the game's own objects, for what the screen alone does not tell. */
	public static Object field(Object o, String name) {
		// getDeclaredField sees only a class's own fields, so superclasses are walked. The nearest
		// class wins.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// the superclass may have it
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(name);
	}

	/** Calls a method of the game's own objects that takes no argument. */
	public Object call(Object o, String method) {
		try {
			// getMethod finds public methods only, inherited ones included.
			return o.getClass().getMethod(method).invoke(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits for the scene and for its fade-in. */
	public boolean at(String scene) {
		boolean ok = until(() -> scene.equals(scene()));
		// The 600 ms fade-in wait runs even when the scene never came.
		run(600);
		return ok;
	}

	/** Presses for a few frames of the game's update thread, then releases and lets it act. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(3);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(3);
		run(50);
	}

	/** Waits for n frames of the update thread, which stamps each frame's start. */
	public void frames(int n) {
		Object system = field(game, "_system");
		for (int i = 0; i < n; i++) {
			Object last = field(system, "_startTimer");
			// A new frame shows as a changed _startTimer. Boxed values are compared with equals.
			until(() -> !last.equals(field(system, "_startTimer")));
		}
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		View view = game.findViewById(1);
		// Game coordinates are converted to the view's pixel coordinates.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, UtilPos.getGAME2HW_X(x), UtilPos.getGAME2HW_Y(y), 0));
	}

	/** Taps the hero at its middle once no hero of a lower slot (which the room asks first) stands close. */
	public void tapHero(UsiHero hero) {
		for (int tries = 0; tries < 100; tries++) {
			int[] c = middle(hero);
			// A hero not found gives y 9999, so it is never clear. Heroes at y 840 or lower are
			// not tapped either.
			boolean clear = c[1] < 840;
			for (UsiHero u : Common.usi()) {
				// Only lower slots matter, because the room asks them first.
				if (u == hero) break;
				if (u.usiparam()._babyID != 0) {
					int[] o = middle(u);
					// Each lower-slot hero must stand more than 130 px from the target's middle.
					clear &= 130 < Math.hypot(o[0] - c[0], o[1] - c[1]);
				}
			}
			if (clear) {
				tap(c[0], c[1]);
				return;
			}
			run(200);
		}
		throw new AssertionError("hero not to be tapped alone");
	}

	private static int[] middle(UsiHero hero) {
		int n = 0, x = 0, y = 0;
		// Samples every 10 px and averages the hits. For example, hits at x 100 and 120 give 110.
		for (int ty = -200; ty < 1136; ty += 10) {
			for (int tx = -200; tx < 840; tx += 10) {
				if (hero.near(tx, ty)) {
					n++;
					x += tx;
					y += ty;
				}
			}
		}
		return 0 == n ? new int[] { -1, 9999 } : new int[] { x / n, y / n };
	}

	/** Saves a hero into a slot as the game would, all its clocks at time. */
	public static UsiParam hero(int slot, int baby, int form, int growth, int onaka, long time) {
		UsiParam p = new UsiParam();
		p._babyID = baby;
		p._growthID = form;
		p._growth = growth;
		p._onaka = onaka;
		// _byokiTime2 stays 0.
		p._liveTime = p._onakaTime = p._shitTime = p._byokiTime = time;
		// Same key and slot as the game's own save, so the game loads it at start.
		p.save("_usi", RuntimeEnvironment.getApplication(), slot);
		return p;
	}

	/** Pauses and ends the activity, as leaving the game does: what the game posted runs before it ends. */
	public void close() {
		run(100);
		controller.pause();
		// Tasks posted during pause and stop run before the next lifecycle step.
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		controller.stop();
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		controller.destroy();
		live = null;
	}
}
