/*
 * Field scene: six plots in a 3x2 grid, each with a soil sprite and a Yasai that is loaded from
 * and saved to the context by plot index. A touch near an empty plot plants the selected seed if
 * the player owns it, and the button cycles to the next owned seed. Growing and harvesting are
 * left to each Yasai's update, which gets every touch.
 */
package jp.brironor.scene;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.app.ojiland._PlayerData;
import com.app.ojiland.__Game;

import jp.talrolor.ojiland.R;
import jp.brironor.parts.Background;
import jp.brironor.parts.BarTab;
import jp.pritelor.noen.EntryInfo;
import jp.pritelor.noen.Yasai;
import jp.pritelor.script.ScriptDatafood;
import jp.pritelor.script.ScriptManager;

import lib.screen.ScreenParts;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.FunctionalView;
import lib.system.core.MessageFont;
import lib.system.entry.Util;
import lib.system.view.Iscene;

//================================================================================
//畑シーン：持っている種を植え、育った作物を抜いて食べ物にする
//================================================================================
public class Scene07Hatake extends _BaseScene {
	private Background _back = null;
	private ScreenParts _screen = null;
	private BarTab _tab = null;
	private final Yasai[] _yasai = new Yasai[6];
	private final E2dCharcter[] _soil = new E2dCharcter[6];
	/**
	 * Food id of the seed to plant; 0 means none is selected.
	 */
	private int _tane = 0;		// 選択中の種

	// 畑の位置：3列2段、作物の足元
	private static int plotX(int p) { return 140 + (p % 3) * 180; }
	/**
	 * Plot 4 gives x 140 + 1 * 180 = 320 and y 420 + 1 * 220 = 640.
	 */
	private static int plotY(int p) { return 420 + (p / 3) * 220; }

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		bgm( R.raw.bgm_farm );
		_back = new Background(screen, 11);
		_tab = new BarTab(screen, 2);
		_screen = new ScreenParts(screen, "scene/hatake.csv", 9000, 0, 0, new MessageFont(Color.WHITE, 30, Typeface.DEFAULT_BOLD, Paint.Align.CENTER));
		for( int p = 0; p < _yasai.length; p++ ){
			_soil[p] = new E2dCharcter(screen, true);
			// The soil sprite sits at each plot's foot, at z-order 9500.
			_soil[p].path("hatake.png").center(true).x(plotX(p)).y(plotY(p)).zorder(9500);
			_yasai[p] = new Yasai(screen);
			// Each plot restores its own saved crop by index; scene_pause saves with the same
			// index.
			_yasai[p].load(funcView.getContext(), p);
		}
		// Picks the first owned seed and sets message A before the first frame.
		selectTane();
	}
	@Override
	public void scene_destroy() {
		Util.remove(_screen);
		Util.remove(_soil);
		for( Yasai y : _yasai ){
			if( y != null ) y.destroy();
		}
		if( _back != null ){
			_back.destroy();
			_back = null;
		}
		if( _tab != null ){
			_tab.destroy();
			_tab = null;
		}
	}
	@Override
	public void scene_pause(Context context) {
		super.scene_pause(context);
		if( context instanceof __Game ){
			for( int p = 0; p < _yasai.length; p++ ) _yasai[p].save(context, p);
			_PlayerData.instance().save((__Game)context);
		}
	}
	@Override
	public void scene_resume(Context context) {
		super.scene_resume(context);
		if( context instanceof __Game ){
			((__Game)context).viewVisible(1 , 0 , false , false);
		}
	}
	@Override
	public void scene_update(FunctionalView funcView, RenderHelper screen, long now) {
		// 空いた畑のそばをタッチすると選択中の種を植える
		if( 1 == _touch && 0 != _tane && _PlayerData.instance()._foodstate[_tane]._haveTane ){
			for( int p = 0; p < _yasai.length; p++ ){
				// The first free plot whose foot lies under 80 pixels from the touch is planted;
				// plots that already have a crop are skipped.
				if( !_yasai[p].live() && Util.length(plotX(p), plotY(p), _tx, _ty) < 80 ){
					EntryInfo e = new EntryInfo();
					e._id = p;
					e._script = ScriptManager._food.search(_tane);
					e._x = plotX(p);
					e._y = plotY(p);
					// The crop starts with the food table's amount.
					e._cnt = e._script.amount;
					_yasai[p].append(e);
					break;
				}
			}
		}
		for( Yasai y : _yasai ) y.update(now, _touch, _tx, _ty);
		String res = _screen.update(now, _touch, _tx, _ty);
		if( res.equals("btn_tane.png") ) selectTane();
		Iscene res2 = _tab.update(now, _touch, _tx, _ty);
		if( res2 != null ) _changeScene = res2;
	}
	//--------------------------------------------------------------------------------
	//持っている次の種を選ぶ
	//--------------------------------------------------------------------------------
	private void selectTane() {
		// Same cycle as the room's selectFood: starts at index _tane, wraps once through the table
		// and keeps the first seed marked owned.
		int n = ScriptManager._food.size();
		for( int s = 1; s <= n; s++ ){
			ScriptDatafood.DATA f = ScriptManager._food.get((_tane + s - 1) % n);
			if( _PlayerData.instance()._foodstate[f.id]._haveTane ){
				_tane = f.id;
				_screen.getMessage("A").setGameMes(f.name + "の種を植える", 0);
				return;
			}
		}
		// 0 means no seed is selected, which blocks planting in scene_update.
		_tane = 0;
		_screen.getMessage("A").setGameMes("種がありません", 0);
	}
}
