/*
 * Room-scene tests driven through GameDriver taps: feeding from stock, curing with the medicine,
 * picking up dust, transforming on load, and the dialog shown for an empty room. Each test seeds
 * saved data before creating the driver. After close, checks read the preferences to confirm the
 * scene saved its changes.
 */
package com.app.ojiland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import jp.pritelor.game.UsiHero;
import jp.pritelor.game.UsiParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomTest {
	private static final long MIN = _DEFINE.MINTIME;

	@Test
	public void feedCurePickDustAndTransform() {
		long now = System.currentTimeMillis();
		// Hero 0 is hungry at hunger 2 and well, so the food should take effect.
		GameDriver.hero(0, 1, 2, 1, 2, now)._byoukiStep = 0;
		UsiParam sick = GameDriver.hero(1, 1, 3, 1, 5, now);
		// The sickness step is set after hero() has saved, so it is saved again under index 1, or
		// the driver would load the hero as well.
		sick._byoukiStep = 3;
		sick.save("_usi", RuntimeEnvironment.getApplication(), 1);
		// form 1 transforms after its min (90) minutes; a fresh dust clock drops no dust where the heroes are tapped
		UsiParam old = GameDriver.hero(2, 1, 1, 0, 5, now - 91 * MIN);
		old._shitTime = now;
		old.save("_usi", RuntimeEnvironment.getApplication(), 2);
		// Stores one medicine and one dust mark at (600, 780), the same spot tapped below.
		_PlayerData.preferences(RuntimeEnvironment.getApplication()).edit()
			.putInt("_item1", 1).putInt("SHIT_cnt3", 1).putInt("SHIT_x3_0", 600).putInt("SHIT_y3_0", 780).commit();
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		UsiHero[] u = Common.usi();
		UsiParam baby = u[2].usiparam();
		// The baby was 91 minutes old when the driver loaded, so it had already transformed before
		// any tap.
		assertEquals(1, baby._growth);
		assertTrue(_PlayerData.instance()._friend[1]._open);
		assertTrue(u[2].getFrontImg().startsWith("chara1_"));

		d.tap(120, 945);		// FOOD: food 1 (10 in stock)
		d.tapHero(u[0]);
		assertEquals(9, _PlayerData.instance()._foodstate[1]._foodCnt);
		// Hunger rises over the meal's frames rather than at once, so until polls for it.
		assertTrue(d.until(() -> 2 < u[0].usiparam()._onaka));

		d.tap(520, 945);		// ITEM: the medicine
		d.tapHero(u[1]);
		assertEquals(0, u[1].usiparam()._byoukiStep);
		assertEquals(0, _PlayerData.instance()._item[1]);

		d.tap(600, 780);		// the dust
		// close saves the room, and the three reads below prove the dust, the growth and the food
		// count were written.
		d.close();
		SharedPreferences p = _PlayerData.preferences(RuntimeEnvironment.getApplication());
		assertEquals(0, p.getInt("SHIT_cnt3", -1));
		assertEquals(1, p.getInt("_usi_growth2", -1));
		assertEquals(9, p.getInt("_foodCnt1", -1));
	}

	@Test
	public void withoutStockOrItemATouchOnlyShowsTheHero() {
		GameDriver.hero(0, 1, 2, 1, 2, System.currentTimeMillis());
		// With stock at 0 and no medicine, neither the food nor the item tap arms anything, and
		// 2000 ms of frames leave hunger at 2.
		_PlayerData.preferences(RuntimeEnvironment.getApplication()).edit().putInt("_foodCnt1", 0).commit();
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		UsiHero h = Common.usi()[0];
		d.tap(120, 945);
		d.tap(520, 945);
		d.tapHero(h);
		d.run(2000);
		assertEquals(2, h.usiparam()._onaka);
		d.close();
	}

	@Test
	public void anEmptyRoomAsksToGoToTheShop() {
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		// The dialog opens some frames after the scene starts, not at once.
		assertTrue(d.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(_DEFINE.MES1, org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(d.at("Scene03Shop"));
		assertFalse(dialog.isShowing());
		d.close();
	}
}
