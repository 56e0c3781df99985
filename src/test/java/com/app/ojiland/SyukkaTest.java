/*
 * Hand-over tests: the scene sells the current hero through a confirm dialog and then a result
 * popup. Closing the popup or sharing the screenshot adds the price to the gold once, frees the
 * slot and records the hero in the history, which is saved and reloaded. Also covered: refusal of
 * a baby, cancel, an empty room and history paging.
 */
package com.app.ojiland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import jp.pritelor.game.UsiParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyukkaTest {
	/**
	 * The tap at (448, 1086) leads from the room to the hand-over scene.
	 */
	private static GameDriver openSyukka() {
		GameDriver d = new GameDriver();
		assertTrue(d.at("Scene01Game"));
		d.tap(448, 1086);
		assertTrue(d.at("Scene04Syukka"));
		return d;
	}

	/** Taps 引き渡す and answers the dialog; the result popup opens once the screenshot is taken. */
	private static AlertDialog sell(GameDriver d, int button) {
		// Clearing the last dialog first means the wait below only ends on the dialog this tap
		// opens.
		ShadowAlertDialog.reset();
		d.tap(180, 990);
		assertTrue(d.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		d.run(300);
		return dialog;
	}

	@Test
	public void handOverAndCloseAddsThePriceOnceAndFillsTheHistory() {
		GameDriver.hero(0, 1, 5, 1, 5, System.currentTimeMillis());
		GameDriver d = openSyukka();
		// The price is read before the sale, since the slot is emptied afterwards.
		int price = Common.usi()[0].usiparam()._price;
		assertTrue(0 < price);
		sell(d, AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.until(() -> (Boolean) d.call(GameDriver.field(d.sceneObject(), "_popup"), "isOpen")));
		d.run(500);
		d.tap(320, 842);				// CLOSE
		// The gold must reach 100 + price; after another 500 ms it must still equal that, so the
		// price is added only once.
		assertTrue(d.until(() -> 100 + price == _PlayerData.instance()._gold));
		d.run(500);
		assertEquals(100 + price, _PlayerData.instance()._gold);
		assertTrue(_PlayerData.instance()._friend[5]._syukka);
		// Baby ID 0 marks the slot as empty.
		assertEquals(0, Common.usi()[0].usiparam()._babyID);
		d.tap(460, 990);				// 履歴
		assertTrue(d.at("Scene04SyukkaRireki"));
		d.close();
		// The history entry is cleared in memory, so the values below must come from what the new
		// driver reloads.
		Common.rireki()[0].reset();
		GameDriver again = new GameDriver();
		assertEquals(5, Common.rireki()[0]._growthID);
		assertEquals(price, Common.rireki()[0]._price);
		again.close();
	}

	@Test
	public void handOverAndTweetAddsThePriceOnceAndSharesTheScreenshot() {
		// Registers an app that accepts ACTION_SEND with a PNG, so the share has a target to
		// resolve.
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png");
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.name = "com.twitter.android.Composer";
		twitter.activityInfo.applicationInfo = new ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, twitter);
		GameDriver.hero(0, 2, 24, 1, 5, System.currentTimeMillis());
		GameDriver d = openSyukka();
		int price = Common.usi()[0].usiparam()._price;
		sell(d, AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.until(() -> (Boolean) d.call(GameDriver.field(d.sceneObject(), "_popup"), "isOpen")));
		d.run(500);
		d.tap(320, 760);				// TWEET
		assertTrue(d.until(() -> shadowOf(d.game).peekNextStartedActivity() != null));
		Intent shared = shadowOf(d.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		// The shared text names both the hero's form and the name it was handed over as, and the
		// stream extra carries the screenshot.
		assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("『侍のおっさん』を『侍さん』として"));
		assertTrue(shared.getParcelableExtra(Intent.EXTRA_STREAM) != null);
		assertEquals(100 + price, _PlayerData.instance()._gold);
		assertEquals(24, Common.rireki()[0]._growthID);
		d.close();
	}

	@Test
	public void aBabyIsRefusedAndCancelKeepsTheHero() {
		// A growth-0 hero is a baby and cannot be handed over.
		GameDriver.hero(0, 1, 5, 0, 5, System.currentTimeMillis());
		GameDriver d = openSyukka();
		d.tap(180, 990);
		assertTrue(d.until(() -> "パンツおじさんは引き渡しできません！".equals(ShadowToast.getTextOfLatestToast())));
		// The refusal shows only a toast; no dialog opens.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Growth is raised in memory only; tapping next cycles back to the same hero, the only
		// one, so the scene reads it again.
		Common.usi()[0].usiparam()._growth = 1;
		d.tap(560, 450);				// next: the same hero again
		AlertDialog dialog = sell(d, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(d.until(() -> !dialog.isShowing()));
		d.run(500);
		// Cancel leaves the gold at 100 and keeps the hero in its slot.
		assertEquals(100, _PlayerData.instance()._gold);
		assertEquals(1, Common.usi()[0].usiparam()._babyID);
		// sell asserts that a dialog appears, so this checks that the cancelled sale can be
		// offered again.
		sell(d, AlertDialog.BUTTON_NEGATIVE);		// the dialog opens again
		d.close();
	}

	@Test
	public void anEmptyRoomHasNothingToHandOver() {
		GameDriver d = openSyukka();
		ShadowAlertDialog.reset();
		// With no hero, the tap opens no dialog even after 500 ms of frames.
		d.tap(180, 990);
		d.run(500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(100, _PlayerData.instance()._gold);
		d.close();
	}

	@Test
	public void historyPagesAndGoesBack() {
		for (int i = 0; i < 7; i++) {
			UsiParam p = new UsiParam();
			p._babyID = 1;
			p._growthID = 1 + i;
			p._growth = 1;
			// Seven saved entries fill exactly two pages.
			p.save("_rireki", RuntimeEnvironment.getApplication(), i);
		}
		GameDriver d = openSyukka();
		d.tap(460, 990);
		assertTrue(d.at("Scene04SyukkaRireki"));
		d.tap(80, 895);					// back on the first page stays there
		assertEquals(0, GameDriver.field(d.sceneObject(), "_page"));
		d.tap(560, 895);
		assertEquals(1, GameDriver.field(d.sceneObject(), "_page"));
		// Next on the last page does not go past page 1.
		d.tap(560, 895);				// two pages only
		assertEquals(1, GameDriver.field(d.sceneObject(), "_page"));
		d.tap(320, 985);				// BACK
		assertTrue(d.at("Scene04Syukka"));
		d.close();
	}
}
