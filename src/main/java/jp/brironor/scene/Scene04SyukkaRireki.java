/*
 * History scene: shows the recorded heroes from Common.rireki() six per page in CharaData panels,
 * with paging that stops at both ends, a back button to the delivery scene and the tab bar. The
 * hero index given to the constructor is only passed back to that delivery scene.
 */
package jp.brironor.scene;

import android.content.Context;

import com.app.ojiland.Common;
import com.app.ojiland.__Game;

import jp.talrolor.ojiland.R;
import jp.brironor.parts.Background;
import jp.brironor.parts.BarTab;
import jp.pritelor.game.UsiParam;
import jp.pritelor.shuka.CharaData;
import jp.pritelor.zukan.BarCont;

import lib.screen.ScreenParts;
import lib.system.Texture.RenderHelper;
import lib.system.core.FunctionalView;
import lib.system.entry.Util;
import lib.system.view.Iscene;

//================================================================================
//引き渡し履歴シーン
//================================================================================
public class Scene04SyukkaRireki extends _BaseScene {
	private final int _currentUsiIndex;
	private Background _back = null;
	private BarTab _tab = null;
	private BarCont _cont = null;
	private ScreenParts _screen = null;
	private final CharaData[] _data = new CharaData[6];
	private int _page = 0;
	private int _lastPage = -1;

	public Scene04SyukkaRireki(int currentUsiIndex)
	{
		_currentUsiIndex = currentUsiIndex;
	}
	@Override
	public void scene_boot(FunctionalView funcView, RenderHelper screen) {
		bgm( R.raw.bgm_syukka );
		_back = new Background(screen, 13);
		_tab = new BarTab(screen, 4);
		_cont = new BarCont(screen);
		_screen = new ScreenParts(screen, "scene/rireki.csv", 9000, 0, 0, null);
		for( int i = 0; i < _data.length; i++ ) _data[i] = new CharaData(screen, i);
	}
	@Override
	public void scene_destroy() {
		for( CharaData c : _data ){
			if( c != null ) c.destroy();
		}
		Util.remove(_screen);
		if( _cont != null ) _cont.destroy();
		if( _tab != null ) _tab.destroy();
		if( _back != null ) _back.destroy();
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
		UsiParam[] history = Common.rireki();
		int cnt = 0;
		for( UsiParam up : history ) cnt += up._babyID != 0 ? 1 : 0;
		// Whole pages rounded up, with at least one: 7 records give (7 + 5) / 6 = 2 pages, and 0
		// records still give 1.
		final int pages = Math.max(1, (cnt + _data.length - 1) / _data.length);
		int res = _cont.update(now, _touch, _tx, _ty, _page, pages);
		// Paging stops at the first and last page instead of wrapping.
		if( 1 == res && 0 < _page ) _page--;
		if( 2 == res && _page < pages - 1 ) _page++;
		if( _lastPage != _page ){
			_lastPage = _page;
			for( int i = 0; i < _data.length; i++ ){
				int n = _page * _data.length + i;
				// On page p, panel i takes history position p * 6 + i while that is below cnt, and
				// null after that.
				_data[i].open(n < cnt ? history[n] : null);
			}
		}
		// Panels update every frame, not only when the page changes.
		for( CharaData c : _data ) c.update(now);
		if( _screen.update(now, _touch, _tx, _ty).equals("btn_modoru.png") ){
			_changeScene = new Scene04Syukka(_currentUsiIndex);
		}
		Iscene res2 = _tab.update(now, _touch, _tx, _ty);
		if( res2 != null ) _changeScene = res2;
	}
}
