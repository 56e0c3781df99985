/*
 * Room scene where the heroes live. Each frame it advances every occupied hero slot from the real
 * clock (hunger, dust, sickness, growth) and keeps one graphic per occupied slot. It then routes
 * touches to the buttons, the dust, the heroes and the tab bar. The food or item choice is held in
 * _food and _item; touching a hero spends the selected one or, with nothing selected, shows that
 * hero's status. Pause saves the dust and player data and clears the stored context, and resume
 * stores it again; the shop dialog needs that context.
 */
package jp.brironor.scene;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.app.ojiland.Common;
import com.app.ojiland.Sound;
import com.app.ojiland._DEFINE;
import com.app.ojiland._PlayerData;
import com.app.ojiland.__Game;

import jp.talrolor.ojiland.R;
import jp.brironor.parts.Background;
import jp.brironor.parts.BarTab;
import jp.pritelor.game.ShitYogore;
import jp.pritelor.game.UsiGraphic;
import jp.pritelor.game.UsiHero;
import jp.pritelor.game.UsiParam;
import jp.pritelor.script.ScriptDatababy;
import jp.pritelor.script.ScriptDatachara;
import jp.pritelor.script.ScriptDatafood;
import jp.pritelor.script.ScriptDataitem;
import jp.pritelor.script.ScriptManager;

import lib.screen.ScreenParts;
import lib.system.Texture.RenderHelper;
import lib.system.core.FunctionalView;
import lib.system.core.MessageFont;
import lib.system.entry.Util;
import lib.system.view.Iscene;

//================================================================================
//部屋シーン：おっさんを育てる
//================================================================================
public class Scene01Game extends _BaseScene {
	/**
	 * Set on resume and cleared on pause; openShopDialog does nothing while it is null.
	 */
	private Context _context = null;
	private Background _back = null;
	private ScreenParts _screen = null;
	private BarTab _tab = null;
	private ShitYogore _shit = null;
	/**
	 * One graphic per hero slot, indexed like Common.usi(); created when a slot fills and
	 * destroyed when it empties.
	 */
	private final UsiGraphic[] _grp = new UsiGraphic[10];
	private int _food = 0;		// 選択中の食べ物
	private int _item = 0;		// 選択中のアイテム
	/**
	 * Set once the shop dialog has been offered, so it is offered at most once per instance of
	 * this scene.
	 */
	private boolean _asked = false;

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		bgm( R.raw.bgm_main );
		_back = new Background(screen, 0);
		_tab = new BarTab(screen, 1);
		_screen = new ScreenParts(screen, "scene/game.csv", 9000, 0, 0, new MessageFont(Color.WHITE, 30, Typeface.DEFAULT_BOLD, Paint.Align.CENTER));
		_shit = new ShitYogore(screen);
	}
	@Override
	public void scene_destroy() {
		Util.remove(_screen);
		if( _back != null ){
			_back.destroy();
			_back = null;
		}
		if( _tab != null ){
			_tab.destroy();
			_tab = null;
		}
		if( _shit != null ){
			_shit.destroy();
			_shit = null;
		}
		for( int i = 0; i < _grp.length; i++ ){
			if( _grp[i] != null ) _grp[i].destroy();
			_grp[i] = null;
		}
	}
	@Override
	public void scene_pause(Context context) {
		super.scene_pause(context);
		_context = null;
		if( context instanceof __Game ){
			// Dust is written before the player data, and both only when the context is the game
			// activity.
			_shit.save(context);
			_PlayerData.instance().save((__Game)context);
		}
	}
	@Override
	public void scene_resume(Context context) {
		super.scene_resume(context);
		_context = context;
		if( _context instanceof __Game ){
			((__Game)_context).viewVisible(1 , 0 , false , false);
		}
	}
	@Override
	public void scene_update(FunctionalView funcView, RenderHelper screen, long now) {
		final long realTime = System.currentTimeMillis();
		final _PlayerData pd = _PlayerData.instance();
		// 注射の効果が切れたら戻す
		if( 0 < pd._ptimer && pd._ptimer <= realTime - pd._pstart ) pd._ptimer = 0;
		UsiHero[] u_s = Common.usi();
		int cnt = 0;
		for( int i = 0; i < u_s.length; i++ ){
			UsiParam up = u_s[i].usiparam();
			// An empty slot has babyID 0: its graphic is freed and it does not count toward cnt.
			if( up._babyID == 0 ){
				if( _grp[i] != null ) _grp[i].destroy();
				_grp[i] = null;
				continue;
			}
			cnt++;
			if( _grp[i] == null ) _grp[i] = new UsiGraphic(screen);
			ScriptDatachara.DATA d = ScriptManager._chara.search(up._growthID);
			// The timed rules run only when the form is found in the chara table.
			if( d != null ){
				u_s[i].updateOnaka( ScriptManager._time.search("hungry"), realTime, now );
				u_s[i].updateShit( ScriptManager._time.search("unchi"), d, realTime, _shit, i );
				u_s[i].updateByouki( ScriptManager._time.search("byouki"), d, realTime, _shit, i, now, 0 < pd._ptimer );
				u_s[i].updateGrowth( ScriptManager._chara, realTime, _grp[i] );
				// Looked up again because updateByouki or updateGrowth can change _growthID, for
				// example to the fever or old form, and the new form's size is used below.
				d = ScriptManager._chara.search(up._growthID);
			}
			_grp[i].setByokiState(up._byoukiStep);
			// Falls back to size 100 when the form is unknown.
			u_s[i].update( ScriptManager._chara, _grp[i], realTime, now, d != null ? d.size : 100 );
		}
		// No hero in any slot: offer the shop, at most once per instance (see openShopDialog).
		if( 0 == cnt ) openShopDialog();

		String res = _screen.update(now, _touch, _tx, _ty);
		if( res.equals("btn_food.png") ) selectFood();
		if( res.equals("btn_item.png") ) selectItem();
		// 床へのタッチ：ホコリを拾う、おっさんに食べ物やアイテムを与える、情報を見る
		if( 1 == _touch && _ty < 850 && !_shit.pick(_tx, _ty) ){
			for( int i = 0; i < u_s.length; i++ ){
				if( _grp[i] != null && u_s[i].near(_tx, _ty) ){
					touchHero(u_s[i], realTime);
					break;
				}
			}
		}
		_screen.getMessage("A").setGameMes(pd._gold+"万円", 0);
		// A non-null result from the tab bar is the scene to switch to.
		Iscene res2 = _tab.update(now, _touch, _tx, _ty);
		if( res2 != null ) _changeScene = res2;
	}
	//--------------------------------------------------------------------------------
	//在庫のある次の食べ物・アイテムを選ぶ
	//--------------------------------------------------------------------------------
	private void selectFood() {
		// Choosing food clears the item choice, so at most one of the two is selected at a time.
		_item = 0;
		int n = ScriptManager._food.size();
		// Tries each entry once, starting at index _food and wrapping. With n = 3 and _food = 1 it
		// checks indexes 1, 2, 0 and keeps the first with stock above 0.
		for( int s = 1; s <= n; s++ ){
			ScriptDatafood.DATA f = ScriptManager._food.get((_food + s - 1) % n);
			if( 0 < _PlayerData.instance()._foodstate[f.id]._foodCnt ){
				_food = f.id;
				info(f.name + "（残り" + _PlayerData.instance()._foodstate[f.id]._foodCnt + "）\nおっさんをタッチして食べさせる");
				return;
			}
		}
		// 0 means nothing is selected; touchHero then shows the hero's status instead.
		_food = 0;
		info("食べ物がありません\n畑で作って下さい");
	}
	private void selectItem() {
		// Mirror of selectFood, run over the item table and the item counts.
		_food = 0;
		int n = ScriptManager._item.size();
		for( int s = 1; s <= n; s++ ){
			ScriptDataitem.DATA it = ScriptManager._item.get((_item + s - 1) % n);
			if( 0 < _PlayerData.instance()._item[it.id] ){
				_item = it.id;
				info(it.name + "（残り" + _PlayerData.instance()._item[it.id] + "）\nおっさんをタッチして使う");
				return;
			}
		}
		_item = 0;
		info("アイテムがありません\nショップで買って下さい");
	}
	private void touchHero(UsiHero hero, long realTime) {
		final _PlayerData pd = _PlayerData.instance();
		UsiParam up = hero.usiparam();
		// Food is checked before an item, and each branch checks the stock again at the moment of
		// use.
		if( 0 != _food && 0 < pd._foodstate[_food]._foodCnt ){
			// One unit is used. The food id goes to the hero through setState(2, ...), and the
			// selection and message are cleared.
			pd._foodstate[_food]._foodCnt--;
			hero.setState(2, _food);
			_food = 0;
			info("");
		}else if( 0 != _item && 0 < pd._item[_item] ){
			// noteが0なら病気を治す薬、それ以外はその分数だけ病気を防ぐ
			ScriptDataitem.DATA it = ScriptManager._item.search(_item);
			if( 0 == it.note ){
				// A cure resets the step to 0 and clears _byokiTime2, which stops the 24 hour
				// fever count in UsiHero. It also restarts the sickness clock from now.
				up._byoukiStep = 0;
				up._byokiTime2 = 0;
				up._byokiTime = realTime;
			}else{
				// Protection lasts note minutes in MINTIME units; scene_update checks it and lets
				// it expire.
				pd._ptimer = it.note * _DEFINE.MINTIME;
				pd._pstart = realTime;
			}
			pd._item[_item]--;
			Sound.instance().play( R.raw.se_medicine , false);
			_item = 0;
			info("");
		}else{
			// No selection: shows the baby name before transformation and the form name after,
			// then hunger and sickness out of 5 and the three params, with param1 to one decimal.
			String name = "";
			if( up._growth == 0 ){
				ScriptDatababy.DATA baby = ScriptManager._baby.search(up._babyID);
				if( baby != null ) name = baby.name;
			}else{
				ScriptDatachara.DATA chara = ScriptManager._chara.search(up._growthID);
				if( chara != null ) name = chara.name;
			}
			info(name + "\nおなか" + up._onaka + "/5　病気" + up._byoukiStep + "/5\n" + String.format("%.1f", up._param1) + "　" + up._param2 + "　" + up._param3);
		}
	}
	private void info(String mes) {
		_screen.getMessage("B").setGameMes(mes, 0);
	}
	//--------------------------------------------------------------------------------
	//おっさんがいないときはショップへ誘う
	//--------------------------------------------------------------------------------
	private void openShopDialog() {
		// Copied into a local so the runnable uses the context captured here, even if a pause
		// clears the field before the runnable runs.
		final Context context = _context;
		if( _asked || context == null ) return;
		// Set before posting, so later frames that still have no hero do not post again.
		_asked = true;
		__Game.callHandler( new Runnable() {
			@Override
			public void run() {
				final AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(_DEFINE.MES1);
				builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Only the yes button switches to the shop. No just closes the dialog, and
						// since _asked stays true it is not offered again.
						_changeScene = new Scene03Shop();
					}
				});
				builder.setNegativeButton("いいえ", null);
				builder.show();
			}
		});
	}
}
