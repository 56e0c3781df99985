/*
 * Picture-book tests: seeds saved flags for two open forms, one of them handed over, then opens
 * the friend book from the room. The tests check the completion header, which entries open a popup
 * and what it shows, paging, and the tab switch to the food book and back. Scene fields are read
 * by reflection through GameDriver.field.
 */
package com.app.ojiland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import jp.pritelor.script.ScriptManager;

import lib.screen.ScreenParts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZukanTest {
	/**
	 * Opens forms 1 and 2 and marks form 2 as handed over, using the saved keys exactly as
	 * spelled, before the driver loads them.
	 */
	private static GameDriver openZukan() {
		_PlayerData.preferences(RuntimeEnvironment.getApplication()).edit()
			.putBoolean("_frined_open1", true).putBoolean("_frined_open2", true).putBoolean("_frined_syukka2", true).commit();
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		d.tap(576, 1086);
		assertTrue(d.at("Scene05ZukanFriend"));
		return d;
	}

	/** The text a layout shows in its text part. */
	private static String text(Object parts, String name) {
		// getMessage finds the named text part, and its _mes field holds the string it shows.
		return (String) GameDriver.field(((ScreenParts) parts).getMessage(name), "_mes");
	}

	private static boolean open(GameDriver d) {
		return (Boolean) d.call(GameDriver.field(d.sceneObject(), "_popup"), "isOpen");
	}

	@Test
	public void friendZukanShowsOpenFormsAndPages() {
		GameDriver d = openZukan();
		Object header = GameDriver.field(d.sceneObject(), "_header");
		// With two forms open and one handed over, the left figure reads 5% and the right one 11%.
		assertEquals("5%", GameDriver.field(GameDriver.field(GameDriver.field(header, "_lcomp"), "_mes"), "_mes"));
		assertEquals("11%", GameDriver.field(GameDriver.field(GameDriver.field(header, "_rcomp"), "_mes"), "_mes"));
		d.tap(530, 290);					// form 3 is locked
		// Tapping a locked entry opens no popup.
		assertFalse(open(d));
		d.tap(320, 290);					// form 2, handed over once
		assertTrue(d.until(() -> open(d)));
		Object popup = GameDriver.field(d.sceneObject(), "_popup");
		assertEquals(ScriptManager._chara.search(2).name, text(GameDriver.field(popup, "_screen"), "H"));
		// The description shows the form's after text, with each "@" turned into a line break.
		assertEquals(ScriptManager._chara.search(2).after.replace("@", "\n"), text(GameDriver.field(popup, "_screen"), "D"));
		d.run(500);
		d.tap(320, 905);					// CLOSE
		assertTrue(d.until(() -> !open(d)));
		d.tap(80, 895);						// back on the first page
		assertEquals(0, GameDriver.field(d.sceneObject(), "_page"));
		// Seven taps on next stop at page 6, the last page, and go no further.
		for (int i = 0; i < 7; i++) d.tap(560, 895);
		assertEquals(6, GameDriver.field(d.sceneObject(), "_page"));
		d.close();
	}

	@Test
	public void foodZukanIsTheSecondTab() {
		GameDriver d = openZukan();
		// The second tab switches to the food book.
		d.tap(485, 35);
		assertTrue(d.at("Scene06ZukanFood"));
		d.tap(320, 290);					// food 2 not grown yet
		// An entry for food not yet grown opens no popup.
		assertFalse(open(d));
		d.tap(110, 290);					// food 1
		assertTrue(d.until(() -> open(d)));
		assertEquals("にんじん", text(GameDriver.field(GameDriver.field(d.sceneObject(), "_popup"), "_screen"), "C"));
		d.run(500);
		d.tap(320, 842);					// CLOSE
		assertTrue(d.until(() -> !open(d)));
		// The first tab goes back to the friend book.
		d.tap(155, 35);
		assertTrue(d.at("Scene05ZukanFriend"));
		d.close();
	}
}
