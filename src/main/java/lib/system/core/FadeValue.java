/*
 * Tracks one full-screen fade: setFade picks a colour and a start and end alpha, and update,
 * called each frame, moves resultAlpha linearly between them over the given milliseconds. Once the
 * fade has finished it stops, calls the listener's onFadeEnd and forgets the last type;
 * resultAlpha then keeps its final value.
 */
package lib.system.core;

import android.graphics.Color;

public class FadeValue{
	
	static public final int EFFECT_NONE  = 0x0000;
	static public final int EFFECT_BLACKOUT  = 0x0001;
	static public final int EFFECT_WHITEOUT  = 0x0002;
	static public final int EFFECT_FADEOUT  = 0x0003;
	static public final int EFFECT_BLACKIN  = 0x0004;
	static public final int EFFECT_WHITEIN  = 0x0005;
	static public final int EFFECT_FADEIN  = 0x0006;
	
	private int _color;
	private int _lasttype;
	private float _fromFade;
	private float _toFade;
	private float _resultAlpha;
	private FunctionalViewListenar _currentListenar;
	private boolean _go;
	private long _start;
	private long _interval;
	private int _cnt;
	
	public FadeValue(int initial_type){

		_color =  Color.BLACK;
		_lasttype = -1;
		_fromFade = 0.0f;
		_toFade = 0.0f;
		_resultAlpha = 0.0f;
		_currentListenar = null;
		_go = false;
		_start = 0;
		_interval = 0;
		_cnt = 0;
		// _lasttype is -1 here, so the initial type is always applied, with no duration.
		setFade(initial_type,null,0);
	}
	
	public int color(){
		return _color;
	}
	
	public void destroy(){
		release();
	}
	
	public boolean isWakeup(){
		return _go;
	}
	
	/**
	 * The listener is cleared after its call, so onFadeEnd runs at most once per fade.
	 */
	private void release(){
		
		_go = false;
		_lasttype = -1;
		if(null != _currentListenar){
			_currentListenar.onFadeEnd();
			_currentListenar = null;
		}
	}

	
	public float resultAlpha(){
		return _resultAlpha;
	}
	
	/**
	 * Returns false and changes nothing when type equals the active one; unknown types fade from 0
	 * to 0 at once, and the FADE types keep the previous colour.
	 */
	public boolean setFade(int type , FunctionalViewListenar listenar , int msec){
		if(_lasttype == type){
			return false;
		}
		_lasttype = type;
		float from = 0.0f;
		float to = 0.0f;
		switch (type) {
			default:{
				from = to = 0.0f;
				msec = 0;
			}
			break;
			
			case EFFECT_BLACKOUT:{
				_color =  Color.BLACK;
				from = 0.0f;
				to = 1.0f;
			}
			break;
		
			case EFFECT_BLACKIN:{
				_color =  Color.BLACK;
				from = 1.0f;
				to = 0.0f;
			}
			break;
		
			case EFFECT_WHITEOUT:{
				_color =  Color.WHITE;
				from = 0.0f;
				to = 1.0f;
			}
			break;
			
			case EFFECT_WHITEIN:{
				_color =  Color.WHITE;
				from = 1.0f;
				to = 0.0f;
			}
			break;
			
			case EFFECT_FADEOUT:{
				from = 0.0f;
				to = 1.0f;
			}
			break;
			
			case EFFECT_FADEIN:{
				from = 1.0f;
				to = 0.0f;
			}
			break;
		}
		wakeup(listenar,from,to,msec);
		return true;
	}
	
	public void update(){
		

		if(_go){
			final long now = System.currentTimeMillis();
			
			_resultAlpha = 0.0f;
			float RatioD = 1.0f;
			if(0 != _interval){
				// Example: from 0 to 1 over 1000 ms, 250 ms in, gives 0.25; the ratio is clamped
				// to 0..1.
				float  Ratio = (now-_start)*1.0f/_interval;
				if(Ratio < 0.0f)Ratio = 0.0f;
				if(1.0f < Ratio)Ratio = 1.0f;
				_resultAlpha += _toFade * Ratio      + _fromFade * (1.0f-Ratio);
				RatioD = Ratio;
			}
			else{
				// A zero duration jumps straight to the end alpha.
				_resultAlpha += _toFade;
			}
			
			// release only after the fade has stayed complete for several frames
			if(1.0f <= RatioD){
				// Release happens on the eleventh update at full ratio.
				_cnt++;
				if(10 < _cnt){
					release();
				}
			}
		}
	}
	
	
	
	private void wakeup(FunctionalViewListenar listenar,float fromFade,float toFade,float msec){
		_start = System.currentTimeMillis();
		_interval = (long) msec;
		
		_fromFade = fromFade;
		_toFade = toFade;
		_go = true;
		_currentListenar = listenar;
		_cnt = 0;
	}
}
