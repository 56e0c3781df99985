/*
 * Unit tests of the hero's timed rules: hunger, dust, sickness and fever, growth, meals and buying
 * a baby. Each test writes a hero with GameDriver.hero, reloads the saved player data through
 * load, then calls UsiHero's update methods with clock values as offsets from T0 and checks the
 * fields. Because the clock is passed in as an argument, each test moves time forward without
 * waiting. The last tests check a save-and-load round trip and NotifyService's tick notifications.
 */
package com.app.ojiland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import jp.pritelor.game.ShitYogore;
import jp.pritelor.game.UsiGraphic;
import jp.pritelor.game.UsiHero;
import jp.pritelor.game.UsiParam;
import jp.pritelor.script.ScriptDatachara;
import jp.pritelor.script.ScriptManager;

import lib.system.Texture.RenderHelper;
import lib.system.entry.UtilWithConext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The hero's rules, through UsiHero as Common loads it from what the game saved. */
@RunWith(RobolectricTestRunner.class)
public class HeroTest {
	/**
	 * One game minute; every time offset below is a multiple of it, so the steps stay the same
	 * whatever MINTIME is set to.
	 */
	private static final long MIN = _DEFINE.MINTIME;
	/**
	 * A fixed birth time, so each offset such as T0 + 60 * MIN gives the same result on every run.
	 */
	private static final long T0 = 1_700_000_000_000L;
	private Activity act;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).get();
		// Later calls here that need an application context run outside any activity, so this
		// static context must be set before any hero is loaded.
		UtilWithConext.setStaticContext(act);
	}

	/**
	 * GameDriver.hero leaves the hero in saved data, and load rereads all player data so
	 * Common.usi() holds it; call it after every hero has been written.
	 */
	private UsiHero load(int slot) {
		_PlayerData.instance().load(act);
		return Common.usi()[slot];
	}

	@Test
	public void hungerFallsAStepAtEachRowTimeOfTimeCsv() {
		GameDriver.hero(0, 1, 1, 1, 5, T0);
		UsiHero h = load(0);
		// The hero starts at hunger 5 at T0; 59 minutes is one short of the step, so nothing falls
		// yet.
		h.updateOnaka(ScriptManager._time.search("hungry"), T0 + 59 * MIN, 0);
		assertEquals(5, h.usiparam()._onaka);
		h.updateOnaka(ScriptManager._time.search("hungry"), T0 + 60 * MIN, 0);
		assertEquals(4, h.usiparam()._onaka);
		// 600 minutes would be ten steps down from 5, but hunger stops at 0 and does not go
		// negative.
		h.updateOnaka(ScriptManager._time.search("hungry"), T0 + 600 * MIN, 0);
		assertEquals(0, h.usiparam()._onaka);
	}

	@Test
	public void dustFallsAtTheHungerStepsPaceUpToTen() {
		GameDriver.hero(0, 1, 1, 1, 5, T0);
		UsiHero h = load(0);
		ShitYogore shit = new ShitYogore(new RenderHelper());
		ScriptDatachara.DATA d = ScriptManager._chara.search(1);
		// The last argument 0 is the hero's index; 250 minutes after birth give two dust marks.
		h.updateShit(ScriptManager._time.search("unchi"), d, T0 + 250 * MIN, shit, 0);
		assertEquals(2, shit.shitCnt(0));
		// A very long gap still yields only 10 marks, the limit, and index 1 gets none, so dust
		// lands only under the index passed.
		h.updateShit(ScriptManager._time.search("unchi"), d, T0 + 100000 * MIN, shit, 0);
		assertEquals(10, shit.shitCnt(0));
		assertEquals(0, shit.shitCnt(1));
	}

	@Test
	public void neglectMakesItSickAndAfterADayFeverish() {
		GameDriver.hero(0, 1, 1, 1, 5, T0);
		UsiHero h = load(0);
		ScriptDatachara.DATA d = ScriptManager._chara.search(1);
		ShitYogore clean = new ShitYogore(new RenderHelper());
		ShitYogore dirty = new ShitYogore(new RenderHelper());
		dirty.add(0);
		// A clean room after 120 minutes leaves the hero well.
		h.updateByouki(ScriptManager._time.search("byouki"), d, T0 + 120 * MIN, clean, 0, 0, false);
		assertEquals(0, h.usiparam()._byoukiStep);
		// The room is dirty, but passing true as the last argument still keeps the step at 0.
		h.updateByouki(ScriptManager._time.search("byouki"), d, T0 + 240 * MIN, dirty, 0, 0, true);
		assertEquals(0, h.usiparam()._byoukiStep);
		h.updateByouki(ScriptManager._time.search("byouki"), d, T0 + 360 * MIN, dirty, 0, 0, false);
		assertEquals(2, h.usiparam()._byoukiStep);
		// Five steps at 600 minutes, with _byokiTime2 set to T0 + 540; the day before fever is
		// counted from that mark, not from the last update.
		h.updateByouki(ScriptManager._time.search("byouki"), d, T0 + 600 * MIN, dirty, 0, 0, false);
		assertEquals(5, h.usiparam()._byoukiStep);
		assertEquals(T0 + 540 * MIN, h.usiparam()._byokiTime2);
		// Exactly one day after that mark, the hero turns into the KONETU form at growth 3 and its
		// book entry opens, even with a clean room.
		h.updateByouki(ScriptManager._time.search("byouki"), d, T0 + 540 * MIN + 24 * 60 * MIN, clean, 0, 0, false);
		assertEquals(_DEFINE.KONETU, h.usiparam()._growthID);
		assertEquals(3, h.usiparam()._growth);
		assertTrue(_PlayerData.instance()._friend[_DEFINE.KONETU]._open);
	}

	@Test
	public void aBabyTransformsAfterItsFormsMinutesAndGrowsOldAfterTwoDays() {
		GameDriver.hero(0, 1, 1, 0, 5, T0);
		UsiHero h = load(0);
		// The form needs 90 minutes, so 89 leaves the baby at growth 0, and the next call at
		// exactly 90 transforms it.
		h.updateGrowth(ScriptManager._chara, T0 + 89 * MIN, null);
		assertEquals(0, h.usiparam()._growth);
		h.updateGrowth(ScriptManager._chara, T0 + 90 * MIN, null);
		assertEquals(1, h.usiparam()._growth);
		assertEquals(1.5f, h.usiparam()._param1, 0.001f);
		assertTrue(_PlayerData.instance()._friend[1]._open);
		assertTrue(h.getFrontImg().startsWith("chara1_"));
		// Two days after birth the hero becomes ROTAI at growth 3, whatever form it had.
		h.updateGrowth(ScriptManager._chara, T0 + 48 * 60 * MIN, null);
		assertEquals(_DEFINE.ROTAI, h.usiparam()._growthID);
		assertEquals(3, h.usiparam()._growth);
	}

	@Test
	public void aMealFillsTheStomachAndRaisesParamsByItsTaste() {
		GameDriver.hero(0, 1, 1, 1, 1, T0);
		UsiHero h = load(0);
		UsiGraphic g = new UsiGraphic(new RenderHelper());
		ScriptDatachara.DATA d = ScriptManager._chara.search(1);
		// State 2 is a meal; the loop runs 100 frames of 16 ms so the meal plays out to its end
		// before the checks.
		h.setState(2, d.dislike);
		for (int i = 0; i < 100; i++) h.update(ScriptManager._chara, g, T0, i * 16, 100);
		assertEquals(3, h.usiparam()._onaka);		// 悪い at 1: +2
		assertEquals(0, h.usiparam()._param2);
		h.setState(2, d.like);
		for (int i = 0; i < 100; i++) h.update(ScriptManager._chara, g, T0, i * 16, 100);
		assertEquals(5, h.usiparam()._onaka);		// 良い at 3: +2
		// The liked food raises _param2 by 3, while the disliked one left it at 0; each meal also
		// opens the matching like or dislike flag.
		assertEquals(3, h.usiparam()._param2);
		assertTrue(_PlayerData.instance()._friend[1]._likeOpen);
		assertTrue(_PlayerData.instance()._friend[1]._dislikeOpen);
	}

	@Test
	public void aBoughtBabysFormIsOneOfItsBabysForms() {
		// No hero is written first, so slot 0 starts from whatever load gives.
		UsiHero h = load(0);
		// Thirty births show that a random pick of form always lands on one whose baby field is 2,
		// and each birth sets _param1 to 65.
		for (int i = 0; i < 30; i++) {
			h.birth(ScriptManager._baby.search(2), T0);
			assertEquals(2, ScriptManager._chara.search(h.usiparam()._growthID).baby);
		}
		assertEquals(65.0f, h.usiparam()._param1, 0.001f);
	}

	@Test
	public void heroesAndHistoryComeBackAsSaved() {
		_PlayerData.instance().load(act);
		// Babies 1 and 2 take turns, and each slot gets its own birth time T0 + i, so a mix-up
		// between slots on load would show.
		for (int i = 0; i < 10; i++) Common.usi()[i].birth(ScriptManager._baby.search(1 + i % 2), T0 + i);
		for (int i = 0; i < 60; i++) {
			// History entry i copies hero i % 10, so entry 59 copies hero 9, which is why its baby
			// ID is checked against before[9].
			Common.rireki()[i] = new UsiParam(Common.usi()[i % 10].usiparam());
			Common.rireki()[i]._price = i;
		}
		_PlayerData.instance().save(act);
		UsiParam[] before = new UsiParam[10];
		for (int i = 0; i < 10; i++) {
			before[i] = new UsiParam(Common.usi()[i].usiparam());
			// Heroes are cleared in memory after the save, so the values checked below can only
			// come back through load.
			Common.usi()[i].usiparam().reset();
		}
		_PlayerData.instance().load(act);
		for (int i = 0; i < 10; i++) {
			assertEquals(before[i]._growthID, Common.usi()[i].usiparam()._growthID);
			assertEquals(T0 + i, Common.usi()[i].usiparam()._liveTime);
		}
		assertEquals(59, Common.rireki()[59]._price);
		assertEquals(before[9]._babyID, Common.rireki()[59]._babyID);
	}

	private static Notification tick(long born, int growth, int onaka) {
		// Three heroes share one state, so whichever one the service picks gives the same message.
		for (int i = 0; i < 3; i++) GameDriver.hero(i, 1, 1, growth, onaka, born);
		ServiceController<NotifyService> s = Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) s.get().getSystemService(Context.NOTIFICATION_SERVICE);
		// The service may post its notification after startCommand returns, so the loop polls for
		// up to 10 seconds and yields between checks.
		long end = System.currentTimeMillis() + 10000;
		while (shadowOf(nm).getAllNotifications().isEmpty() && System.currentTimeMillis() < end) Thread.yield();
		Notification n = shadowOf(nm).getNotification(s.get().getString(jp.talrolor.ojiland.R.string.app_name), 1);
		// Destroying the service must take its notification away, which the next assertion checks.
		s.destroy();
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		return n;
	}

	@Test
	public void theServiceWarnsOfHunger() {
		// A hero born just now with an empty stomach (hunger 0) triggers the hunger warning.
		assertEquals(_DEFINE.SERVICE_MES2, tick(System.currentTimeMillis(), 1, 0).tickerText.toString());
	}

	@Test
	public void theServiceTellsOfATransformation() {
		// A growth-0 hero born 91 minutes ago is past its 90-minute form time, so the service
		// reports its new form by name.
		assertEquals(_DEFINE.SERVICE_MES5_1 + "会社員のおっさん" + _DEFINE.SERVICE_MES5_2,
				tick(System.currentTimeMillis() - 91 * MIN, 0, 5).tickerText.toString());
	}
}
