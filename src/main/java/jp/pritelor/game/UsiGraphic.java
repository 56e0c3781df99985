/*
 * Draws one character: a body sprite, an emotion icon that fades over 4 seconds, and two illness
 * icons that blink out of phase. UsiBase.update calls updateAnimation first, which sets the body
 * z-order, and updateEmotion then places the icons relative to it. setEmotion loads an image and
 * plays a sound only when the type changes. destroy releases all four sprites.
 */
package jp.pritelor.game;

import com.app.ojiland.Sound;

import jp.talrolor.ojiland.R;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

public class UsiGraphic {
	private E2dCharcter _body = null;
	protected E2dCharcter _emotion = null;
	protected E2dCharcter _byoki1 = null;
	protected E2dCharcter _byoki2 = null;
	private int _lastType = -1;
	private int _byokiStep = 0;

	public UsiGraphic( RenderHelper screen ){
		_body = new E2dCharcter( screen, true );
		_emotion = new E2dCharcter( screen, false );
		_byoki1 = new E2dCharcter( screen, false );
		_byoki2 = new E2dCharcter( screen, false );
		_byoki1.path( "icon_dokuro.png" );
		_byoki2.path( "icon_dokuro.png" );
	}
	public void destroy(){
		Util.remove( _body );
		Util.remove( _emotion );
		Util.remove( _byoki1 );
		Util.remove( _byoki2 );
	}
	
	public boolean updateEmotion( long now, long emotionTime, int _x, int _y )
	{
		// Elapsed ms since the emotion was stamped; a negative value or one of 4000 or more hides
		// it.
		long t = now-emotionTime;
		long T1 = 4000;
		boolean result = false;
		if( 0 <= t && t < T1 ){				// 表示は4000ミリ秒
			result = true;
			// At t=2000, a=0.5, so alpha is 127 and the icon sits about 27 px right and 32 px up
			// from the character.
			float a = 1.0f*(T1-t)/T1;
			_emotion.alpha((int)(255*a));
			
			float b = (1.0f-a);
			int x = (int)(_x+ 20+ 15*b);
			int y = (int)(_y- 20- 25*b);
			int z = _body.zorder()-4;
			_emotion.x(x).y(y).zorder(z);
			_emotion.scalex(0.4f).scaley(0.4f);
			_emotion.visible(true);
		}
		if( result == false ){
			_emotion.visible(false);
			// Resetting _lastType makes the next setEmotion reload the image and replay the sound,
			// even for the same type.
			_lastType = -1;
		}
	
		// 病気アイコンは左右２つ、位相をずらして表示する
		long T3 = 3000;
		long T2 = 2000;
		// In each 3000 ms cycle, icon one shows during 0–2000 ms when the step is at least 3, and
		// icon two shows during 1000–3000 ms when the step is at least 5.
		long A = now%T3;
		if( 3 <= _byokiStep && A < T2 ){		
			float a = (T2-A)/(float)T2;
			_byoki1.alpha((int)(255*a));
			_byoki1.scalex(0.3f).scaley(0.3f);
			
			int x = (int)(_x-60+15*a);
			int y = (int)(_y-20+25*a);
			int z = _body.zorder()-5;
			_byoki1.x(x).y(y).zorder(z);
			_byoki1.visible(true);
		}else{
			_byoki1.visible(false);
		}
		long T2_ = 1000;
		long B = now%T3;
		if( 5 <= _byokiStep && T2_ < B && B < T3 ){				// 表示は2000ミリ秒
			long D = B-T2_;
			// D runs from 0 to 2000, so a falls from 1 to 0, as for icon one.
			float a = (T2-D)/(float)T2;
			_byoki2.alpha((int)(255*a));
			_byoki2.scalex(0.3f).scaley(0.3f);
			
			int x = (int)(_x+10	-15*a);
			int y = (int)(_y-30	+25*a);
			int z = _body.zorder()-6;
			_byoki2.x(x).y(y).zorder(z);
			_byoki2.visible(true);
		}else{
			_byoki2.visible(false);
		}
		return result;
	}	
	public void setEmotion( int type ){
		if( _lastType != type ){
			_lastType = type;
			if( 1 == type ){
				_emotion.path( "icon_good.png" );
				Sound.instance().play( R.raw.se_good, false );
			}else{
				if( 2 == type ){
					_emotion.path( "icon_happy.png" );
					Sound.instance().play( R.raw.se_happy, false );
				}else if( 3 == type ){
					_emotion.path( "icon_sleep.png" );
				}else if( 4 == type ){
					_emotion.path( "icon_angry.png" );
					Sound.instance().play( R.raw.se_angry, false );
				}else{
					// Any other type, including 0, clears the icon image.
					_emotion.path( "" );
				}
			}
		}
	}
	public void setByokiState( int byokiStep ){
		_byokiStep = byokiStep; 
	}	
	public int updateAnimation( float size, String[] _bodylist, int val, float _x, float _y, float _vx ){
		if ( _body != null ){
			// A larger y gives a smaller z-order: h=100 and y=400 give 8550.
			int Z = (int)( 9000.0f - (_body.h() /2 + _y) );
			// A size of 100 gives a scale of 1.2.
			float scale = size / 100.0f * 1.2f;
			if( _bodylist != null ){
				val %= _bodylist.length;
				_body.path(_bodylist[val]); 	// 見た目の設定
				_body.zorder( Z );				// 重なりの設定
				_body.center(true);
				_body.scalex(scale).scaley(scale);
			}
			// The sprite is flipped while moving right (vx > 0).
			_body.flip(0<_vx);			// 左右の設定
			int x = (int)_x; int y = (int)_y;
			_body.x( x ).y( y );				// 位置の設定
		}		
		return val; 
	}	
}
