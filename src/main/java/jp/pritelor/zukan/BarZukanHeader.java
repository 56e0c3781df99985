/*
 * Builds the encyclopedia header with two tabs: stage 1 highlights the left tab and stage 2 the
 * right. Each tab is labelled with a completion percentage, for characters and for foods, taken
 * from player data. update reports a left tab tap as 1 and a right tab tap as 2.
 */
package jp.pritelor.zukan;

import android.graphics.Color;
import android.graphics.Paint;

import com.app.ojiland._PlayerData;

import jp.pritelor.script.ScriptManager;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;

public class BarZukanHeader {

	private E2dCharcter		_header	= null;
	private E2dButton		_l		= null;
	private E2dButton		_r		= null;
	private Mes				_lcomp	= null;
	private Mes				_rcomp	= null;

	public
	BarZukanHeader( RenderHelper screen , int stage ) {
		_header = new E2dCharcter( screen , true );
		_header.path( "header_bar.png" ).x( 0 ).y( 0 ).zorder( 100 );

		// Any stage other than 1 or 2 creates no tabs and no percentage labels.
		if( 1 == stage ) {
			_l = new E2dButton( screen , "zukan_tab1_highlighted.png" , true , 155 , 35 , 50 , 1.0f );
			_r = new E2dButton( screen , "zukan_tab2.png" , true , 485 , 35 , 50 , 1.0f );

		}else if( 2 == stage ) {
			_l = new E2dButton( screen , "zukan_tab1.png" , true , 155 , 35 , 50 , 1.0f );
			_r = new E2dButton( screen , "zukan_tab2_highlighted.png" , true , 485 , 35 , 50 , 1.0f );
		}

		if( _l != null
		&&	_r != null ) {
			_lcomp = new Mes( screen , 40 , Color.WHITE , 34 , Paint.Align.CENTER , 25 , 0.0f );
			_rcomp = new Mes( screen , 40 , Color.WHITE , 34 , Paint.Align.CENTER , 25 , 0.0f );
			// Each percentage label sits 86 pixels right of its tab and 8 pixels above it.
			_lcomp.setPos( _l.x() + 86 , _l.y() - 8 );
			_rcomp.setPos( _r.x() + 86 , _r.y() - 8 );

			_PlayerData.zukanUsis[] friends = _PlayerData.instance()._friend;
			int friendCount = ScriptManager._chara.size();
			int friendOpen = 0;
			// Player arrays are read from index 1 up to the script count, so they need count + 1
			// entries, and index 0 is not counted.
			for( int f = 1 ; f <= friendCount ; f++ ) {
				friendOpen += friends[f]._open ? 1 : 0;
			}
			// Integer division rounds down: 7 of 20 gives 700 / 20 = 35%, and 2 of 3 gives 66%;
			// the script table must not be empty, since division by zero throws.
			int friendRate = (friendOpen * 100) / friendCount;

			_lcomp.setMes( "" + friendRate + "%" );

			_PlayerData.Foods[] foods = _PlayerData.instance()._foodstate;
			int foodCount = ScriptManager._food.size();
			int foodHave = 0;
			for( int f = 1 ; f <= foodCount ; f++ ) {
				foodHave += foods[f]._haveFood ? 1 : 0; 
			}
			int foodRate = (foodHave * 100) / foodCount;

			_rcomp.setMes( "" + foodRate + "%" );
		}
	}

	public
	void destroy() {
		Util.remove( _header );
		Util.remove( _l );
		Util.remove( _r );
		Util.remove( _lcomp );
		Util.remove( _rcomp );
	}

	public
	int update( long time , int touch , int x , int y ) {
		int ret = 0;

		_l.update( time , touch , x , y );
		_r.update( time , touch , x , y );

		_lcomp.update( time );
		_rcomp.update( time );

		// Left is checked first, so it wins if both tabs report a tap.
		if( _l.chkTap() ) {
			_l.resetTap( 1 );

			ret = 1;
		}else if( _r.chkTap() ) {
			_r.resetTap( 1 );

			ret = 2;
		}

		return ret;
	}

}
