/*
 * Shows one encyclopedia cell with a frame, an image, a number and a name for either a food or a
 * character. setFood or setFriend fills the cell according to the player's unlock state, and
 * update positions every part around a center point each frame. chktap reports a tap inside the
 * cell. Locked entries show a question-mark icon and ??? but keep their number, and cannot be
 * tapped.
 */
package jp.pritelor.zukan;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.app.ojiland._PlayerData;

import jp.pritelor.script.ScriptDatachara;
import jp.pritelor.script.ScriptDatafood;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.Mes;
import lib.system.entry.Util;

public class zukanParts {

	/**
	 * _cansee is true only for an unlocked entry and _visible only for a filled cell; chktap needs
	 * both.
	 */
	private boolean		_cansee		= false;
	private boolean		_visible	= false;
	private E2dCharcter	_back		= null;
	private E2dCharcter	_char		= null;
	private Mes			_num		= null;
	private Mes			_name		= null;

	public
	zukanParts( RenderHelper screen ) {
		_back = new E2dCharcter( screen , true );
		_char = new E2dCharcter( screen , true );

		_back.path( "chara_zukan.png" ).center(true).zorder( 2000 );
		// Z-orders 2000, 1999 and 1998 keep the frame, the image and the text in a fixed layering.
		_char.path( "" ).center(true).zorder( 1999 );

		_num = new Mes( screen , 1998 , Color.WHITE , 30 , Paint.Align.CENTER , 50 , 0.0f , Typeface.DEFAULT_BOLD );
		_num.setMes( "" );
		_name = new Mes( screen , 1998 , Color.WHITE , 25 , Paint.Align.CENTER , 50 , 0.0f , Typeface.DEFAULT_BOLD );
		_name.setMes( "" );
	}

	public
	void destroy() {
		Util.remove( _back );
		Util.remove( _char );
		Util.remove( _name );
		Util.remove( _num );
	}

	public
	void setFood( ScriptDatafood.DATA data ) {
		if( data != null ) {
			_visible = true;
			_back.path( "chara_zukan.png" );

			// The food state array is indexed directly by data.id.
			boolean open = _PlayerData.instance()._foodstate[data.id]._haveFood;
			if( open ) {
				_cansee = true;
				_name.setMes( data.name );
				_num.setMes( "No." + data.id );
				// Food 3 shows img_store_03_02.png at 55% scale.
				_char.path( "img_store_0" + data.id + "_02.png" ).scalex( 0.55f ).scaley( 0.55f );

			}else {
				_cansee = false;
				_name.setMes( "???" );
				_num.setMes( "No." + data.id );
				_char.path( "icon_nazo.png" ).scalex( 0.2f ).scaley( 0.2f );
			}

		}else {
			// A null entry clears every text and image path and makes the cell untappable.
			_visible = false;
			_name.setMes( "" );
			_num.setMes( "" );
			_char.path( "" );
			_back.path( "" );
		}
	}

	public
	void setFriend( ScriptDatachara.DATA friend ) {
		if( friend != null ) {
			_visible = true;
			_back.path( "chara_zukan.png" );

			// The friend array is indexed directly by friend.id; an unlocked friend 5 shows
			// chara5_move1.png at 70% scale.
			_PlayerData.zukanUsis zukan = _PlayerData.instance()._friend[friend.id];
			boolean open = zukan._open;
			if( open ) {
				_cansee = true;
				_name.setMes( friend.name );
				_num.setMes( "No." + friend.id );
				_char.path( "chara" + friend.id + "_move1.png" ).scalex( 0.7f ).scaley( 0.7f );

			}else {
				_cansee = false;
				_name.setMes( "???" );
				_num.setMes( "No." + friend.id );
				_char.path( "icon_nazo.png" ).scalex( 0.2f ).scaley( 0.2f );
			}

		}else {
			_visible = false;
			_name.setMes( "" );
			_num.setMes( "" );
			_char.path( "" );
			_back.path( "" );
		}
	}

	public
	void update( long time , int x , int y ) {
		_back.x( x ).y( y );
		_char.x( x ).y( y );

		// The name sits 120 pixels below the center and the number 120 above it.
		_name.setPos( x , y + 120 );
		_name.update( time );

		_num.setPos( x , y - 120 );
		_num.update( time );
	}

	public
	boolean chktap( int touch , int x , int y ) {
		boolean ret = false;

		if( _visible ) {
			// Only a touch value of 1 counts as a tap.
			if( 1 == touch ) {
				// The hit box is the 200 by 200 square centered on the frame; a touch 99 pixels
				// right of center hits and one at 100 misses, because the lower bound is inclusive
				// and the upper bound is not.
				int tx = x - _back.x();
				int ty = y - _back.y();

				if( -100 <= tx && tx < 100 ) {
					if( -100 <= ty && ty < 100 ) {
						if( _cansee ) {
							ret = true;
						}
					}
				}
			}
		}

		return ret;
	}

}
