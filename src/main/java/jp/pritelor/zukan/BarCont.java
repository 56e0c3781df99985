/*
 * Draws a page bar with back and next buttons around a page counter and reports the tap each
 * frame: 1 for back, 2 for next, 0 otherwise. The caller passes the current zero-based page and
 * the page count, and moves the page itself.
 */
package jp.pritelor.zukan;

import android.graphics.Color;
import android.graphics.Paint;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;

public class BarCont {

	private E2dButton			_l			= null;
	private E2dButton			_r			= null;
	private E2dCharcter			_center		= null;
	private Mes					_mes		= null;

	public
	BarCont( RenderHelper screen ) {
		_l = new E2dButton( screen , "btn_back_highlighted.png" , true , 80 , 895 , 8000 , 1.0f );
		_r = new E2dButton( screen , "btn_next_highlighted.png" , true, 560 , 895 , 8000 , 1.0f );
		_center = new E2dCharcter( screen , true );
		_center.path( "bt_center.png" ).x( 320 ).y( 895 ).zorder( 8000 ).center(true);

		_mes = new Mes( screen , 7999 , Color.WHITE , 45 , Paint.Align.CENTER , 100 , 0.0f );
		_mes.setPos( 320 , 895 );
	}

	public
	void destroy() {
		Util.remove( _l );
		Util.remove( _r );
		Util.remove( _center );
		Util.remove( _mes );
	}

	public
	int update( long time , int touch , int x , int y , int page , int max ) {
		int ret = 0;

		_l.update( time , touch , x , y );
		_r.update( time , touch , x , y );

		_mes.update( time );

		// Back is checked first, so it wins if both buttons report a tap; on a frame with a tap
		// the counter text is not refreshed.
		if( _l.chkTap() ) {
			_l.resetTap( 1 );

			ret = 1;
		}else if( _r.chkTap() ) {
			_r.resetTap( 1 );

			ret = 2;
		}else {
			// page is zero-based, so page 0 of 5 shows "1/5".
			_mes.setMes( "" + (page+1) + "/" + max );
		}

		return ret;
	}
}
