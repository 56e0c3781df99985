/*
 * Animates a burst of 20 sparkle sprites spreading out from the screen center while update is
 * called with true. When update is called with false, it hides them and restarts the burst.
 */
package jp.pritelor.shuka;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

public class Kirakira {

	private static final int	KIRAKIRA_MAX		= 20;

	private E2dCharcter[]		_kirakira			= null;
	private int					_frame				= 0;

	public Kirakira( RenderHelper screen ) {
		_kirakira = new E2dCharcter[KIRAKIRA_MAX];
		for( int f = 0 ; f < KIRAKIRA_MAX ; f++ ) {
			E2dCharcter element = new E2dCharcter( screen , false );
			element.path( "kirakira.png" ).center( true ).zorder( 20 );
			element.x( 500 ).y( 400 ).scalex( 3.0f ).scaley( 3.0f );
			element.visible( false );

			_kirakira[f] = element;
		}
	}

	public
	void destroy() {
		for( E2dCharcter element : _kirakira ) {
			Util.remove( element );
		}
		_kirakira = null;
	}

	public
	void update( boolean kirakira ) {
		if( kirakira ) {
			_frame++;
			float centerx = UtilPos.gameScreenW() / 2;
			float centery = UtilPos.gameScreenH() / 2;

			for( int f = 0 ; f < KIRAKIRA_MAX ; f++ ) {
				E2dCharcter	element = _kirakira[f];

				// Sprite f moves outward along the fixed angle of f radians by (f+5)*0.2 pixels
				// per frame; sprite 0 moves 1 pixel per frame and sprite 19 moves 4.8, so at frame
				// 10 sprite 0 sits 10 pixels from center on the y axis, since sin(0) = 0 and
				// cos(0) = 1.
				int tempx = (int)(centerx + Math.sin( f ) * _frame * (f+5) * 0.2f );
				int tempy = (int)(centery + Math.cos( f ) * _frame * (f+5) * 0.2f );

				element.x( tempx ).y( tempy ).visible( true );
			}

		}else {
			// Resetting the counter makes the next burst start again at the center.
			_frame = 0;

			for( int f = 0 ; f < KIRAKIRA_MAX ; f++ ) {
				_kirakira[f].visible( false );
			}
		}
	}

}
