/*
 * Shop scene: a single catalog made of the baby, item and food tables in that order, browsed one
 * entry at a time with the prev/next control and wrapping at both ends. When the page changes, the
 * name, price, text and image are redrawn. The buy button maps the page back to its table and,
 * after the money and room checks, either fills an empty hero slot, adds an item, or marks a seed
 * owned. Messages go out as toasts through the context that resume stores and pause clears.
 */
package jp.brironor.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.Toast;

import com.app.ojiland.Common;
import com.app.ojiland.Sound;
import com.app.ojiland._DEFINE;
import com.app.ojiland._PlayerData;
import com.app.ojiland.__Game;

import jp.talrolor.ojiland.R;
import jp.brironor.parts.Background;
import jp.brironor.parts.BarTab;
import jp.pritelor.game.UsiHero;
import jp.pritelor.script.ScriptDatababy;
import jp.pritelor.script.ScriptDatafood;
import jp.pritelor.script.ScriptDataitem;
import jp.pritelor.script.ScriptManager;
import jp.pritelor.zukan.BarCont;

import lib.screen.ScreenParts;
import lib.system.Texture.RenderHelper;
import lib.system.core.FunctionalView;
import lib.system.core.MessageFont;
import lib.system.entry.Util;
import lib.system.view.Iscene;

//================================================================================
//ショップシーン：パンツのおっさん、アイテム、種を買う
//================================================================================
public class Scene03Shop extends _BaseScene {
	private Context _context = null;
	private Background _back = null;
	private ScreenParts _screen = null;
	private BarTab _tab = null;
	private BarCont _cont = null;
	private int _page = 0;		// 商品の番号：パンツのおっさん、アイテム、種の順
	/**
	 * -1 never equals a page, so the first update always draws the first entry.
	 */
	private int _lastPage = -1;

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		bgm( R.raw.bgm_shop );
		_back = new Background(screen, 5);
		_tab = new BarTab(screen, 3);
		_screen = new ScreenParts(screen, "scene/shop.csv", 9000, 0, 0, new MessageFont(Color.WHITE, 30, Typeface.DEFAULT_BOLD, Paint.Align.CENTER));
		_cont = new BarCont(screen);
		String[] list = _DEFINE.LIST1;
		// Shows one randomly chosen line from LIST1 in message E.
		_screen.getMessage("E").setGameMes(list[(int)(Math.random() * 99999999) % list.length], 0);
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
		if( _cont != null ){
			_cont.destroy();
			_cont = null;
		}
	}
	@Override
	public void scene_pause(Context context) {
		super.scene_pause(context);
		_context = null;
		if( context instanceof __Game ){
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
		final int nb = ScriptManager._baby.size();
		final int ni = ScriptManager._item.size();
		final int max = nb + ni + ScriptManager._food.size();
		// A result of 1 steps back and 2 steps forward.
		int res = _cont.update(now, _touch, _tx, _ty, _page, max);
		// Adds max - 1 instead of subtracting 1 so the result stays non-negative: with max 9, page
		// 0 goes to 8.
		if( 1 == res ) _page = (_page + max - 1) % max;
		if( 2 == res ) _page = (_page + 1) % max;
		if( _lastPage != _page ){
			_lastPage = _page;
			String name, content, img;
			int money;
			// Page ranges, with nb = 2, ni = 3 and three foods: pages 0-1 are babies, 2-4 items
			// and 5-7 seeds, so page 6 is food index 1.
			if( _page < nb ){
				ScriptDatababy.DATA b = ScriptManager._baby.get(_page);
				name = b.name; content = b.content; money = b.money; img = "baby" + b.id + "_move1.png";
			}else if( _page < nb + ni ){
				ScriptDataitem.DATA it = ScriptManager._item.get(_page - nb);
				name = it.name; content = it.content; money = it.money; img = "item" + it.id + ".png";
			}else{
				ScriptDatafood.DATA f = ScriptManager._food.get(_page - nb - ni);
				name = f.name + "の種"; content = f.content; money = f.money; img = "img_store_0" + f.id + "_01.png";
			}
			_screen.getMessage("A").setGameMes(name, 0);
			_screen.getMessage("B").setGameMes(money + "万円", 0);
			_screen.getMessage("C").setGameMes(content, 0);
			_screen.getChar("IMG00.png").path(img);
		}
		String res1 = _screen.update(now, _touch, _tx, _ty);
		if( res1.equals("btn_buy.png") ) buy(nb, ni);
		_screen.getMessage("D").setGameMes("所持金 " + _PlayerData.instance()._gold + "万円", 0);
		Iscene res2 = _tab.update(now, _touch, _tx, _ty);
		if( res2 != null ) _changeScene = res2;
	}
	//--------------------------------------------------------------------------------
	//購入：お金が足りない、部屋がいっぱいのときは買えない
	//--------------------------------------------------------------------------------
	private void buy(int nb, int ni) {
		final _PlayerData pd = _PlayerData.instance();
		// Exactly one of b, it and f is non-null, using the same ranges as scene_update.
		ScriptDatababy.DATA b = _page < nb ? ScriptManager._baby.get(_page) : null;
		ScriptDataitem.DATA it = nb <= _page && _page < nb + ni ? ScriptManager._item.get(_page - nb) : null;
		ScriptDatafood.DATA f = nb + ni <= _page ? ScriptManager._food.get(_page - nb - ni) : null;
		int money = b != null ? b.money : it != null ? it.money : f.money;
		// Money is checked first, and gold is only taken after every check has passed.
		if( pd._gold < money ){
			toast("お金が足りません");
			return;
		}
		if( b != null ){
			UsiHero empty = null;
			// The first slot with babyID 0 is filled; if no slot is free, nothing is bought and no
			// gold is taken.
			for( UsiHero u : Common.usi() ){
				if( u.usiparam()._babyID == 0 ){
					empty = u;
					break;
				}
			}
			if( empty == null ){
				toast(_DEFINE.MES2);
				return;
			}
			empty.birth(b, System.currentTimeMillis());
		}
		if( it != null ) pd._item[it.id]++;
		// Buying a seed marks it owned rather than adding to a count.
		if( f != null ) pd._foodstate[f.id]._haveTane = true;
		pd._gold -= money;
		Sound.instance().play( R.raw.se_buy , false);
		toast("購入しました");
	}
	private void toast(final String mes) {
		final Context context = _context;
		// While paused there is no context, so the message is dropped.
		if( context == null ) return;
		__Game.callHandler( new Runnable() {
			@Override
			public void run() {
				Toast.makeText( context, mes, Toast.LENGTH_LONG).show();
			}
		});
	}
}
