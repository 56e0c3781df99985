/*
 * Shows one character's data card in a three-column grid. The constructor places a layout from
 * scene/charadata.csv according to the slot index. open fills the card's text slots and images
 * from a UsiParam and from the character record found by its growth ID. update must be called each
 * frame to drive the layout. The card is hidden when the parameter is null or no record matches.
 */
package jp.pritelor.shuka;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import jp.pritelor.game.UsiParam;
import jp.pritelor.script.ScriptDatachara;
import jp.pritelor.script.ScriptManager;

import lib.screen.ScreenParts;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.MessageFont;
import lib.system.core.MessagePacket;
import lib.system.entry.Util;

public class CharaData {
	private ScreenParts				_screen = null;

	public
	CharaData( RenderHelper screen , int n ) {
		// Slot n maps to column n % 3 and row n / 3, in cells 210 wide and 350 tall, offset by 5
		// and 90; for example n = 4 gives column 1 and row 1, so x = 215 and y = 440.
		int x = n % 3;
		int y = n / 3;

		x = x * 210 + 5;
		y = y * 350 + 90;

		_screen = new ScreenParts( screen , "scene/charadata.csv" , 1000 , x , y , new MessageFont(Color.BLACK,25,Typeface.DEFAULT_BOLD,Paint.Align.CENTER) );
	}

	public
	void destroy() {
		Util.remove(_screen);
	}

	public
	void update( long time ) {
		_screen.update( time , 0 , 0 , 0 );
	}

	public
	void open( UsiParam param ) {
		ScriptDatachara.DATA data = null;
		if( param != null ) {
			// For a null param the lookup is skipped, data stays null, and the card is hidden
			// below.
			data = ScriptManager._chara.search( param._growthID );
		}
		if( data != null ) {
			_screen.visible( true );
			MessagePacket mes = _screen.getMessage( "A" );
			mes.setGameMes( data.name , 0 );
			mes = _screen.getMessage( "B" );
			// Zero or negative values show as 0; _param1 is printed with one decimal, so 12.34
			// shows as 12.3.
			if( 0 < param._param1 ) {
				mes.setGameMes( String.format( "%.1f" , param._param1 ) , 0 );
			}else {
				mes.setGameMes( "0" , 0 );
			}
			mes = _screen.getMessage( "C" );
			if( param._param2 > 0 ) {
				mes.setGameMes( "" + param._param2 , 0 );
			}else {
				mes.setGameMes( "0" , 0 );
			}
			mes = _screen.getMessage( "D" );
			if( param._param3 > 0 ) {
				mes.setGameMes( "" + param._param3 , 0 );
			}else {
				mes.setGameMes( "0" , 0 );
			}
			mes = _screen.getMessage( "E" );
			mes.setFont( new MessageFont( Color.YELLOW , 25 , Typeface.DEFAULT_BOLD , Paint.Align.CENTER ) );
			mes.setGameMes( param._price + "万円" , 0 );


			E2dCharcter character = _screen.getChar( "level_a.png" );
			// Ranks 0 to 4 pick the S to D badge; any other rank, negatives included, shows E.
			switch( param._rank ) {
			case 0:
				character.path( "level_s.png" );
				break;
			case 1:
				character.path( "level_a.png" );
				break;
			case 2:
				character.path( "level_b.png" );
				break;
			case 3:
				character.path( "level_c.png" );
				break;
			case 4:
				character.path( "level_d.png" );
				break;
			default:
				character.path( "level_e.png" );
				break;
			}

			character = _screen.getChar( "chara6.png" );
			// The portrait follows the growth ID, so ID 3 shows chara3.png.
			character.path( "chara" + param._growthID + ".png" );

		}else {
			_screen.visible( false );
		}
	}
}
