/*
 * Shows a food's detail popup over a dimmed screen with its image, number, name and description.
 * setFood fills the layout and sets the open flag, and close clears it. update applies flag
 * changes to the layer and the dimmer, then returns true when the close button was tapped. It must
 * run each frame for opening and closing to show.
 */
package jp.pritelor.zukan;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import jp.pritelor.script.ScriptDatafood;

import lib.screen.ScreenParts;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.core.MessageFont;
import lib.system.core.MessagePacket;
import lib.system.core.MessageRule;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

public class zukanPopupFood {
	private boolean				_popup			= false;
	private boolean				_lastPopup		= false;
	private E2dCharcter			_black			= null;
	private ScreenParts			_screen			= null;

	public
	zukanPopupFood( RenderHelper screen ) {
		_screen = new ScreenParts( screen , "scene/bg_pop2.csv" , 500 , 5 , 282 , null );
		_screen.visible( false );

		_black = new E2dCharcter( screen , false );
		_black.path( "black.png" );
		_black.x( 0 ).y( 0 ).w( UtilPos.gameScreenW() ).h( UtilPos.gameScreenH() );
		_black.alpha( 160 ).zorder( 501 );
	}

	public
	void destroy() {
		Util.remove( _screen );
		Util.remove( _black );
	}

	public
	void setFood( ScriptDatafood.DATA data ) {
		_popup = true;

		E2dCharcter	image = _screen.getChar( "IMG00.png" );
		// The first image slot gets the store picture, so food 2 uses img_store_02_02.png.
		image.path( "img_store_0" + data.id + "_02.png" );

		MessagePacket idMes = _screen.getMessage( "A" );
		idMes.setFont( new MessageFont( Color.WHITE , 45 , Typeface.DEFAULT_BOLD , Paint.Align.CENTER ) );
		idMes.setGameMes( "No." + data.id , 0 );

		MessagePacket nameMes = _screen.getMessage( "C" );
		nameMes.setFont( new MessageFont( Color.BLACK , 40 , Typeface.DEFAULT_BOLD , Paint.Align.LEFT ) );
		nameMes.setGameMes( data.name , 0 );

		MessagePacket contentMes = _screen.getMessage( "B" );
		contentMes.setRule( new MessageRule( 0x09 , 1.0f , 1.43f ) );
		contentMes.setGameMes( data.content , 0 );

		// A second image is looked up by its template name and replaced only if the layout has it;
		// for food 2 it then shows food2.png.
		image = _screen.getChar( "img_store_01_02.png" );
		if( image != null ) {
			image.path( "food" + data.id + ".png" );
		}
	}

	public
	void close() {
		_popup = false;
	}

	public
	boolean update( long time , int touch , int x , int y ) {
		// Visibility is switched only when the open flag changes, not on every frame.
		if( _lastPopup != _popup ) {
			_lastPopup = _popup;

			if( _popup ) {
				_black.visible( true );
				_screen.visible( true );
			}else {
				_black.visible( false );
				_screen.visible( false );
			}
		}

		return _screen.update(time, touch, x, y).equals("btn_close.png");
	}

	public
	boolean isOpen() {
		return _popup;
	}
}
