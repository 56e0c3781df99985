/*
 * Food encyclopedia: the food table shown six per page in a 3x2 grid, where tapping a cell hands
 * its entry to the popup through setFood. Other controls see no touch while the popup is open, and
 * a header result of 1 switches back to the friend encyclopedia.
 */
package jp.brironor.scene;

import android.content.Context;

import com.app.ojiland.Sound;
import com.app.ojiland.__Game;

import jp.talrolor.ojiland.R;
import jp.brironor.parts.Background;
import jp.brironor.parts.BarTab;
import jp.pritelor.script.ScriptDatafood;
import jp.pritelor.script.ScriptManager;
import jp.pritelor.zukan.BarCont;
import jp.pritelor.zukan.BarZukanHeader;
import jp.pritelor.zukan.zukanParts;
import jp.pritelor.zukan.zukanPopupFood;

import lib.system.Texture.RenderHelper;
import lib.system.core.FunctionalView;
import lib.system.view.Iscene;

//================================================================================
//食べ物図鑑シーン
//================================================================================
public class Scene06ZukanFood extends _BaseScene {
	private Background _back = null;
	private BarTab _tab = null;
	private BarZukanHeader _header = null;
	private BarCont _cont = null;
	private zukanPopupFood _popup = null;
	private final zukanParts[] _cell = new zukanParts[6];
	private final ScriptDatafood.DATA[] _data = new ScriptDatafood.DATA[6];
	private int _page = 0;
	private int _lastPage = -1;

	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		bgm( R.raw.bgm_zukan );
		_back = new Background(screen, 10);
		_tab = new BarTab(screen, 5);
		_header = new BarZukanHeader(screen, 2);
		_cont = new BarCont(screen);
		_popup = new zukanPopupFood(screen);
		for( int i = 0; i < _cell.length; i++ ) _cell[i] = new zukanParts(screen);
	}
	@Override
	public void scene_destroy() {
		for( zukanParts c : _cell ){
			if( c != null ) c.destroy();
		}
		if( _popup != null ) _popup.destroy();
		if( _cont != null ) _cont.destroy();
		if( _header != null ) _header.destroy();
		if( _tab != null ) _tab.destroy();
		if( _back != null ) _back.destroy();
	}
	@Override
	public void scene_resume(Context context) {
		super.scene_resume(context);
		if( context instanceof __Game ){
			((__Game)context).viewVisible(0 , 0 , false , false);
		}
	}
	@Override
	public void scene_update(FunctionalView funcView, RenderHelper screen, long now) {
		// ポップアップ表示中は他のタッチを止める
		final int touch = _popup.isOpen() ? 0 : _touch;
		// The popup alone gets the raw touch and is closed when its update returns true.
		if( _popup.update(now, _touch, _tx, _ty) ) _popup.close();
		if( 1 == _header.update(now, touch, _tx, _ty) ) _changeScene = new Scene05ZukanFriend();
		// Rounded up to whole pages: 7 foods give 2 pages, the second with one filled cell.
		final int pages = (ScriptManager._food.size() + _cell.length - 1) / _cell.length;
		int res = _cont.update(now, touch, _tx, _ty, _page, pages);
		// Paging stops at the first and last page.
		if( 1 == res && 0 < _page ) _page--;
		if( 2 == res && _page < pages - 1 ) _page++;
		if( _lastPage != _page ){
			_lastPage = _page;
			for( int i = 0; i < _cell.length; i++ ){
				int n = _page * _cell.length + i;
				// Cells past the end of the table get null.
				_data[i] = n < ScriptManager._food.size() ? ScriptManager._food.get(n) : null;
				_cell[i].setFood(_data[i]);
			}
		}
		for( int i = 0; i < _cell.length; i++ ){
			// Three cells per row, so cell 4 sits at x 110 + 210 = 320, y 290 + 330 = 620.
			_cell[i].update(now, 110 + (i % 3) * 210, 290 + (i / 3) * 330);
			if( _cell[i].chktap(touch, _tx, _ty) ){
				_popup.setFood(_data[i]);
				Sound.instance().play( R.raw.se_popup , false);
			}
		}
		Iscene res2 = _tab.update(now, touch, _tx, _ty);
		if( res2 != null ) _changeScene = res2;
	}
}
