/*
 * Draws the bottom tab bar from "scene/tab.csv" over a tinted strip and turns tab taps into scene
 * changes. The constructor swaps the current tab's button image for its highlighted version.
 * update passes the touch to ScreenParts and maps the name of the returned button to a new scene,
 * or to null when the scene should stay.
 */
package jp.brironor.parts;

import jp.brironor.scene.Scene01Game;
import jp.brironor.scene.Scene03Shop;
import jp.brironor.scene.Scene04Syukka;
import jp.brironor.scene.Scene05ZukanFriend;
import jp.brironor.scene.Scene07Hatake;

import lib.screen.ScreenParts;
import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;
import lib.system.view.Iscene;

public class BarTab {
	
	private ScreenParts _tab  = null;
	private E2dCharcter _back = null;
	private int _current = -1;
	private String      _highlighted = "";

	public BarTab(RenderHelper rh, int cur){
		// The tab row starts 100 units above the bottom of the game screen.
		int sty =  UtilPos.gameScreenH()-100;
		_tab  = new ScreenParts(rh, "scene/tab.csv", 500, 0, sty, null);
		_back = new E2dCharcter(rh, true);
		_back.path("btn_tab1.png").x(0).y(1034).w(640).h(102).visible(true)
			 .R(100).G(50).B(20).zorder(501);
		_current = cur;
		
		//現在のシーンのアイコンを明るくする
		String name = "btn_tab"+_current;
		String normal = name + ".png";
		String high   = name + "_highlighted.png";
		
		E2dButton button = _tab.getButton(normal);
		// If no button has that name, _highlighted stays "", and no tab is marked as current.
		if(null != button){
			button.path(high);
			_highlighted = high;
		}
	}
	
	public void destroy(){
		Util.remove(_tab);
		Util.remove(_back);
	}
	
	public Iscene update(long now, int op, int mtx, int mty){
		
		// Any name other than the five tab files, including "", falls through to null, so callers
		// treat null as "no scene change".
		String ret = _tab.update(now, op, mtx, mty);
		
		// Tapping the current tab returns null, meaning no scene change, because that button's
		// path was renamed to the highlighted name that is stored in _highlighted.
		return ( ret.equals(_highlighted) ? null :
				 ret.equals("btn_tab1.png") ? new Scene01Game()        : 
				 ret.equals("btn_tab2.png") ? new Scene07Hatake()      : 
				 ret.equals("btn_tab3.png") ? new Scene03Shop()        : 
				 ret.equals("btn_tab4.png") ? new Scene04Syukka(0)     : 
				 ret.equals("btn_tab5.png") ? new Scene05ZukanFriend() :
					 null);
	}

}
