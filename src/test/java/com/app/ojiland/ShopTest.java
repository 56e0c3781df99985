/*
 * Shop tests: buying a baby, an item and a seed from a starting 100 gold, refusals when gold is
 * short or the room is full, and a reload from saved data that shows the purchases were saved.
 */
package com.app.ojiland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import jp.pritelor.game.UsiParam;
import jp.pritelor.script.ScriptManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private static GameDriver openShop() {
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		// This tap on the room scene leads to the shop, as the next assertion checks.
		d.tap(320, 1086);
		assertTrue(d.at("Scene03Shop"));
		return d;
	}

	@Test
	public void buyABabyAnItemAndASeed() {
		GameDriver d = openShop();
		d.tap(320, 665);					// パンツのおっさん, 30
		// 100 - 30 = 70.
		assertEquals(70, _PlayerData.instance()._gold);
		UsiParam up = Common.usi()[0].usiparam();
		assertEquals(1, up._babyID);
		assertEquals(0, up._growth);
		assertEquals(5, up._onaka);
		assertEquals(1, ScriptManager._chara.search(up._growthID).baby);
		d.tap(560, 895);
		// 80 costs more than the 70 left, so gold stays put and only the toast appears.
		d.tap(320, 665);					// 高級パンツのおっさん, 80: too dear
		assertTrue(d.until(() -> "お金が足りません".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(70, _PlayerData.instance()._gold);
		d.tap(560, 895);
		d.tap(320, 665);					// お薬, 20
		for (int i = 0; i < 3; i++) d.tap(560, 895);
		d.tap(320, 665);					// キャベツの種, 15
		d.close();
		// Gold is cleared in memory so that 35 can only come from the saved data: 70 - 20 - 15.
		_PlayerData.instance()._gold = 0;
		d = new GameDriver();
		assertEquals(35, _PlayerData.instance()._gold);
		assertEquals(1, _PlayerData.instance()._item[1]);
		assertTrue(_PlayerData.instance()._foodstate[2]._haveTane);
		assertEquals(1, Common.usi()[0].usiparam()._babyID);
		d.close();
	}

	@Test
	public void aFullRoomTakesNoBaby() {
		// All ten slots are full, so the shop refuses the baby, shows MES2 and takes no gold.
		for (int i = 0; i < 10; i++) GameDriver.hero(i, 1, 1, 1, 5, System.currentTimeMillis());
		GameDriver d = openShop();
		d.tap(320, 665);
		assertTrue(d.until(() -> _DEFINE.MES2.equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(100, _PlayerData.instance()._gold);
		d.close();
	}
}
