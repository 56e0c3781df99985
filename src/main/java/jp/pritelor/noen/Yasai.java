/*
 * Animates one crop slot on a field. A food record is placed with append or restored with load,
 * and update, called once per frame, walks it through grow-in, idle sway, a touch-to-pull, a
 * flight to a basket at (500,800) and a fade-out. When the fade ends, the player's count for that
 * food rises and the slot empties again. All stages share the frame count _counter and the scale
 * pair _sx/_sy. save and load persist the slot under keys suffixed with the slot index.
 */
package jp.pritelor.noen;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.ojiland.Sound;
import com.app.ojiland._PlayerData;

import jp.talrolor.ojiland.R;
import jp.pritelor.script.ScriptDatafood;
import jp.pritelor.script.ScriptManager;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.entry.Util;

public class Yasai{
	private E2dCharcter _yasai = null;
	/**
	 * Food record of the crop; null marks an empty slot, which is what live() reports and what
	 * append requires before accepting data.
	 */
	private ScriptDatafood.DATA _script = null;
	private int _id = 0;
	private int _cnt = 0;
	/**
	 * Stage of the update state machine, 0 to 6; it is saved and restored, while _counter, _alpha
	 * and the scales are not.
	 */
	private int _step = 0;
	private float _x = 0;
	private float _y = 0;
	private float _alpha = 1.f;
	private int _counter = 0;
	/**
	 * Logical scale; update multiplies it by 0.3 when drawing, so 1.0 shows the image at 30
	 * percent.
	 */
	private float _sx = 1.f;
	private float _sy = 1.f;

	public Yasai( RenderHelper screen )
	{
		_yasai = new E2dCharcter( screen, true );
		_yasai.path("").center(true).zorder(7000);
	}

	public void destroy()
	{
		Util.remove( _yasai );
		_script = null;
	}

	public boolean live(){ return( _script != null ); }
	public void append( EntryInfo data )
	{
		// An occupied slot ignores new data, so a crop is only replaced after its cycle ends or
		// the slot is emptied.
		if( _script == null ){
			_id = data._id;
			_script = data._script;
			_x = data._x;
			_y = data._y;
			_cnt = data._cnt;

			// The texture name is built from the food id, e.g. id 3 gives img_store_03_01.png.
			String path = "img_store_0" + _script.id + "_01.png";
			_yasai.path( path );
		}
	}
	/**
	 * The stage blocks run in order within one call, so a stage that completes falls straight into
	 * the next one in the same frame.
	 */
	public void update( long time, int touch, int x, int y )
	{
		// With no crop this stage pins the scale at 0, which keeps an empty slot invisible while
		// update still draws it.
		if( _step == 0 ){
			_sx = 0.f;
			_sy = 0.f;
			if( enterWait() ){
				_step = 1;
				Sound.instance().play( R.raw.se_grow , false );
			}
		}
		if( 1 == _step ){
			if( enter() ){
				_step = 2;
			}
		}
		if( 2 == _step ){
			idle();
			// A touch counts only strictly within 100 pixels of the crop; a touch at (_x+60,
			// _y+80) is exactly 100 away and misses.
			if( touch != 0 ){
				float dx = x - _x;
				float dy = y - _y;
				if( 100.f > (float)Math.sqrt( (dx * dx) + (dy * dy) ) ){
					_step = 3;
					Sound.instance().play( R.raw.se_pull , false );
					_counter = 0;
				}
			}
		}
		if( 3 == _step ){
			if( pick() ){
				_step = 4;
				//切り替える
				if( _script != null )
				{
					_yasai.path( "img_store_0" + _script.id + "_02.png" );
				}
			}
		}
		if( 4 == _step ){
			//バスケットの座標~位置指定
			if( flyToBasket(500,800) ){
				_step = 5;
			}
		}
		if( 5 == _step ){
			//バスケットの座標~位置指定
			if( inToBasket(500,800) ){
                Sound.instance().play( R.raw.se_crop , false );
 				_step = 6;
			}
		}
		// Completing the cycle credits the food to the player and clears _script, so live() turns
		// false and the slot accepts the next append.
		if( 6 == _step ){
			_step = 0;
			_alpha = 1.f;
			if( _script != null ){
				_PlayerData data = _PlayerData.instance();
				// The food id doubles as the index into _foodstate.
				data._foodstate[_script.id]._foodCnt ++;
				data._foodstate[_script.id]._haveFood = true;
			}
			_script = null;
		}

		// Reads the scale set last frame; lifting the sprite by half its scaled height puts its
		// bottom edge, not its centre, at _y.
		int height = (int)((_yasai.h() * _yasai.scaley()) * 0.5f );

		_yasai.x( (int)_x )
				.y( (int)_y - height )
				.scalex( _sx * 0.3f )
				.scaley( _sy * 0.3f )
				.alpha( (int)(_alpha * 255) )
				;
		// zorder falls as _y grows, so sprites sort by vertical position; _y 300 gives 8700.
		_yasai.zorder( (int)(9000.f-_y) );
	}
	public void load( Context context, int index )
	{
		SharedPreferences preferences = _PlayerData.preferences(context);
		// save writes -1 for an empty slot; any id with no food record takes the else branch and
		// resets the slot.
		int num = preferences.getInt( "YASAI_script" + index, 0 );
		_script = ScriptManager._food.search(num);
		if( _script != null  ){
			_id = preferences.getInt( "YASAI_id" + index, 0 );
			_x = preferences.getFloat( "YASAI_x" + index, 0.f );
			_y = preferences.getFloat( "YASAI_y" + index, 0.f );
			_cnt = preferences.getInt( "YASAI_cnt" + index, 0 );
			_step = preferences.getInt( "YASAI_step" + index, 0 );

			String path = "img_store_0" + _script.id + "_01.png";
			_yasai.path( path );

		}else{
			_script = null;
			_id = 0;
			_x = 0;
			_y = 0;
			_cnt = 0;
			_step = 0;
		}

	}
	public void save( Context context, int index )
	{
		SharedPreferences preferences = _PlayerData.preferences(context);
		SharedPreferences.Editor editor = preferences.edit();

		if( _script != null  ){
			editor.putInt( "YASAI_script" + index, _script.id );
			editor.putInt( "YASAI_id" + index, _id );
			editor.putInt( "YASAI_cnt" + index, _cnt );
			editor.putFloat( "YASAI_x" + index, _x );
			editor.putFloat( "YASAI_y" + index, _y );
			editor.putInt( "YASAI_step" + index, _step );
		}else{
			editor.putInt( "YASAI_script" + index, -1 );
			editor.putInt( "YASAI_id" + index, 0 );
			editor.putInt( "YASAI_cnt" + index, 0 );
			editor.putFloat( "YASAI_x" + index, 0.f );
			editor.putFloat( "YASAI_y" + index, 0.f );
			editor.putInt( "YASAI_step" + index, 0 );
		}
		// commit writes the values synchronously before returning.
		editor.commit();
	}

	public int uneId(){ return _id; }
	public float cnt(){ return _cnt; }


	private boolean enterWait(){
		if( _script == null )return( false );
		return true;
	}
	/**
	 * Grows the scale 0.01 per frame, except in counter windows 50-59 and 100-109 where it shrinks
	 * 0.005, giving two small bounces. From scale 0 and _counter 0 the scale reaches 0.5, dips to
	 * 0.45, climbs to 0.85, dips to 0.80, then needs about 20 more frames to reach 1.0, where it
	 * snaps to 1 and resets _counter.
	 */
	private boolean enter(){
		boolean result = false;
		boolean inc = true;

		if(_counter < 60&& _counter >= 50){
			inc = false;
		}else
		if(_counter < 110&& _counter >= 100){
			inc = false;
		}

		if( inc )
		{
			_sx += 0.01f;
			_sy += 0.01f;
		}else{
			_sx -= 0.005f;
            _sy -= 0.005f;
 		}
		_counter ++;
		if( _sx >= 1.f && _sy >= 1.f ){
			_sx = 1.f;
			_sy = 1.f;
			_counter = 0;
			result = true;
		}

		return result;
	}

	/**
	 * Sways over a 120-frame loop: width drops 0.001 and height 0.002 per frame for 60 frames,
	 * then both climb back, and at 120 the scale snaps to 1, which also removes accumulated
	 * rounding.
	 */
	private void idle(){
		if(_counter < 60){
			_sx -= 0.001f;
            _sy -= 0.002f;
		}else
		if(_counter < 120){
			_sx += 0.001f;
			_sy += 0.002f;
 		}
		_counter ++;
		if( _counter >= 120 ){
			_sx = 1.f;
			_sy = 1.f;
			_counter = 0;
		}
	}
	/**
	 * Stretches height 0.01 per frame for 40 frames, then drops it 0.2 per frame until it is at
	 * most 0.8, where it is clamped; from 1.0 that is about 1.4, then three or four frames down.
	 */
	private boolean pick(){
		boolean result = false;
		if(_counter < 40){
			_sy += 0.01f;
		}else{
			_sy -= 0.2f;
		}
		_counter ++;
		if( _sy <= 0.8f ){
			_counter = 0;
			_sy = 0.8f;
			result = true;
		}

		return result;
	}
    /**
     * Eases the crop toward (bx, by). Left of bx-20 it aims 100 pixels above the basket at 5
     * percent of the gap per frame, so (100,600) moves to (120,605). Inside that x range it heads
     * for the basket itself, slower in x than in y. It reports arrival when _y, checked before
     * this frame's move, exceeds by-20, while height eases back to 1.0.
     */
    private boolean flyToBasket( int bx, int by )
    {
        boolean res = false;
        int err = 20;
        float dx = 0;
        float dy = 0;
        // _counter is reset every frame here, so inToBasket always counts up from 0.
        _counter = 0;
        if( _x >= (bx-err) ){
            dx = (bx-_x);
            dy = (by-_y);
            dx *= 0.025f;
            dy *= 0.07f;
            if( _y > (by-err) ){
                res = true;
				_counter = 0;
            }
        }else{
            dx = (bx-_x);
            dy = (by-100-_y);
            dx *= 0.05f;
            dy *= 0.05f;
        }
        _x += dx;
        _y += dy;
        _sy += 0.01f;
        if( _sy > 1.f ){
            _sy = 1.f;
        }
        return res;
    }
    /**
     * Waits until _counter passes 20, then narrows and flattens the sprite until height reaches
     * 0.7, and only then fades alpha 0.05 per frame; it reports done once alpha drops below 0,
     * about 20 frames of fading.
     */
    private boolean inToBasket( int bx, int by ){
// バスケットに入ったけれど移動が終わったと判断する場合はここに記述
        boolean res = false;
        int start = 20;
        if( _counter > start ){
            _sx-=0.005f;
            _sy-=0.01f;
            if( _sy < 0.7f){
                _sy = 0.7f;
                _alpha-=0.05f;
                if( _alpha < 0.f){
                    _alpha = 0.f;
                    res = true;
                }
            }
        }
        _counter++;
        return res;
    }
}
