/*
 * Runs a modal popup over a dimmed screen showing a character's finishing image, number and
 * two-part text, with close and tweet buttons. open loads the data and sets the open flag, close
 * clears it, and update applies any change in the flag to the layer, the dimmer and the tweet
 * button before reporting taps. update must be called each frame for opening or closing to take
 * visible effect. The loaded texture path is kept so that the next open or destroy deletes it.
 */
package jp.pritelor.shuka;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import jp.pritelor.script.ScriptDatachara;

import lib.screen.ScreenParts;
import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.Texture.TextureManager;
import lib.system.core.MessageFont;
import lib.system.core.MessagePacket;
import lib.system.core.MessageRule;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

public class ShukaPopup {

	private boolean				_popup			= false;
	/**
	 * _lastPopup holds the state last applied to the sprites; update compares it with _popup so
	 * visibility is switched only once per transition.
	 */
	private boolean				_lastPopup		= false;
	private String				_finTex		= null;
	private E2dCharcter			_black			= null;
	private E2dButton			_twitter		= null;
	private ScreenParts			_screen			= null;

	public
	ShukaPopup( RenderHelper screen ) {
		_screen = new ScreenParts( screen , "scene/bg_pop2.csv" , 500 , 5 , 282 , null );
		_screen.visible( false );

		_black = new E2dCharcter( screen , false );
		_black.path( "black.png" );
		// A half-transparent black sheet sized to the whole game screen, shown only while the
		// popup is open.
		_black.x( 0 ).y( 0 ).w( UtilPos.gameScreenW() ).h( UtilPos.gameScreenH() );
		_black.alpha( 160 ).zorder( 501 );

		_twitter = new E2dButton( screen , "btn_tweet.png" , true , 320 , 760 , 480 , 1.0f );
		// The tweet button starts disabled and is enabled only while the popup is shown.
		_twitter.enable( false );
	}

	public
	void destroy() {
		Util.remove( _screen );
		Util.remove( _black );
		Util.remove( _twitter );

		if( _finTex != null ) {
			TextureManager.instance().deleteTexture( _finTex );
			_finTex = null;
		}
	}

	public
	void open( ScriptDatachara.DATA data ) {
		_popup = true;

		// The texture from an earlier open is released before a new one is created, so at most one
		// is held.
		if( _finTex != null ) {
			TextureManager.instance().deleteTexture( _finTex );
			_finTex = null;
		}

		if( _finTex == null ) {
			E2dCharcter	image = _screen.getChar( "IMG00.png" );

			// The image path comes from the character ID and is kept in _finTex so destroy() or
			// the next open can delete it.
			String path = "usi/chara" + data.id + "_fin.png";
			TextureManager.instance().createTexture( path );
			image.path( path );

			_finTex = path;
		}

		MessagePacket idMes = _screen.getMessage( "A" );
		idMes.setFont( new MessageFont( Color.WHITE , 45 , Typeface.DEFAULT_BOLD , Paint.Align.CENTER ) );
		idMes.setGameMes( "No." + data.id , 0 );

		// data.after holds the name and the body separated by '@'; "Name@Text" sets C to Name and
		// B to Text, parts after the second are ignored, and text with no '@' blanks both.
		String[] parts = data.after.split( "@" );
		if( 2 <= parts.length ) {
			MessagePacket nameMes = _screen.getMessage( "C" );
			nameMes.setFont( new MessageFont( Color.BLACK , 25 , Typeface.DEFAULT_BOLD , Paint.Align.LEFT ) );
			nameMes.setGameMes( parts[0] , 0 );
			MessagePacket contentMes = _screen.getMessage("B");
			contentMes.setRule( new MessageRule( 0x09 , 1.0f , 1.43f ) );
			contentMes.setGameMes( parts[1] , 0 );

		}else {
			MessagePacket nameMes = _screen.getMessage( "C" );
			nameMes.setGameMes( "" , 0 );
			MessagePacket contentMes = _screen.getMessage("B");
			contentMes.setGameMes( "" , 0 );
		}
	}

	public
	void close() {
		_popup = false;
	}

	public
	int update( long time , int touch , int x , int y ) {
		if( _lastPopup != _popup ) {
			_lastPopup = _popup;

			if( _popup ) {
				_black.visible( true );
				_screen.visible( true );
				_twitter.enable( true );
				
			}else {
				_black.visible( false );
				_screen.visible( false );
				_twitter.enable( false );
				
			}
		}

		int ret = 0;

		// A close tap returns 1 and skips the tweet check for that frame; a tweet tap returns 2;
		// otherwise the result is 0.
		if( _screen.update(time, touch, x, y).equals("btn_close.png") ) {
			ret = 1;

		}else {
			_twitter.update( time , touch , x , y );

			if( _twitter.chkTap() ) {
				// The tap is reset after it is read, so it is reported once.
				_twitter.resetTap( 1 );

				ret = 2;
			}
		}

		return ret;
	}

	public
	boolean isOpen() {
		return _popup;
	}
}
