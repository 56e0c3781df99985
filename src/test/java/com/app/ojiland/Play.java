package com.app.ojiland;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: runs the game under Robolectric, its host here, for -Dseconds (10).
 * mvn -B test -Dtest=Play [-Dseconds=30]
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() {
		ShadowLog.stream = System.out;
		GameDriver d = new GameDriver();
		String last = "";
		// -Dseconds is read as a long; missing or unparsable gives 10.
		long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 10);
		while (System.currentTimeMillis() < end) {
			// Prints a scene only when it differs from the last one printed.
			if (!last.equals(d.scene())) System.out.println("scene: " + (last = d.scene()));
			d.run(50);
		}
		System.out.println("gold: " + _PlayerData.instance()._gold);
		d.close();
	}
}
