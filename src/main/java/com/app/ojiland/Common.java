/*
 * Holds the saved game state as static arrays: ten UsiHero slots and sixty UsiParam history slots.
 * load creates any empty slot and reads each one by its index, and save writes each back by that
 * index; usi and rireki return the live arrays, so callers change the shared state directly.
 */
package com.app.ojiland;

import android.content.Context;

import jp.pritelor.game.UsiHero;
import jp.pritelor.game.UsiParam;

public class Common {
	private static UsiHero[] _hero = new UsiHero[10];
	private static UsiParam[] _rireki = new UsiParam[60];
	
	public static void load( Context cx ){
		int n = _hero.length;
		for( int i = 0; i < n; i++ ){
			if( null == _hero[i] ) _hero[i] = new UsiHero();
			_hero[i].load( cx, i );
		}
		
		n = _rireki.length;
		for( int i = 0; i < n; i++ ){
			if( null == _rireki[i] ) _rireki[i] = new UsiParam();
			_rireki[i].load( "_rireki", cx, i );
		}
	}

	/**
	 * Every slot is dereferenced without a null check, so load must have run before the first
	 * save.
	 */
	public static void save( Context cx ){
		int n = _hero.length;
		for( int i = 0; i < n; i++ ){
			_hero[i].save( cx, i );
		}
		
		n = _rireki.length;
		for( int i = 0; i < n; i++ ){
			_rireki[i].save( "_rireki", cx, i );
		}
	}
	
	public static UsiHero[] usi(){
		return _hero;
	}
	
	public static UsiParam[] rireki(){
		return _rireki;
	}
}
