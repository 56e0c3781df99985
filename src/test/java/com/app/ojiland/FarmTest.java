/*
 * Drives the farm screen by taps and checks the food counts and plot contents that end up in the
 * preferences.
 */
package com.app.ojiland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FarmTest {
	/**
	 * Opens the farm from the room's bottom-row button and waits for its fade-in.
	 */
	private static GameDriver openFarm() {
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		d.tap(192, 1086);
		assertTrue(d.at("Scene07Hatake"));
		return d;
	}

	private static SharedPreferences prefs() {
		return _PlayerData.preferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void plantGrowPullAndKeep() {
		GameDriver d = openFarm();
		d.tap(140, 420);				// plant the owned seed (food 1) in plot 0
		d.tap(320, 420);				// and in plot 1
		d.run(3000);					// grown in
		d.tap(140, 420);				// pull plot 0
		// Pulling plot 0 raises food 1's count to 11; the second pull below brings it to 12.
		assertTrue(d.until(() -> 11 == _PlayerData.instance()._foodstate[1]._foodCnt));
		d.close();
		assertEquals(11, prefs().getInt("_foodCnt1", 0));
		// An emptied plot is saved as -1, while plot 1 still holds food 1.
		assertEquals(-1, prefs().getInt("YASAI_script0", 0));
		assertEquals(1, prefs().getInt("YASAI_script1", 0));
		// A new game reads plot 1 back from the preferences, so it can be pulled there.
		d = openFarm();					// plot 1 is still growing there
		d.tap(320, 420);
		assertTrue(d.until(() -> 12 == _PlayerData.instance()._foodstate[1]._foodCnt));
		d.close();
	}

	@Test
	public void aSeedNotOwnedIsNotPlanted() {
		// Marks seed 1 as not owned before start-up, so tapping a plot plants nothing and plot 0
		// stays saved as -1.
		prefs().edit().putBoolean("_haveTane1", false).commit();
		GameDriver d = openFarm();
		d.tap(140, 420);
		d.tap(20 + 100, 945);			// SEED: none to choose
		d.tap(140, 420);
		d.close();
		assertEquals(-1, prefs().getInt("YASAI_script0", 0));
	}
}
