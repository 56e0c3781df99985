/*
 * Owns process-wide rendering resources: nine texture package loaders built from XML file names,
 * plus a typeface. create builds a fresh array, and destroy releases each loader and then drops
 * the array, so the two are meant to be called in pairs.
 */
package com.app.ojiland;

import android.content.Context;
import android.graphics.Typeface;

import lib.system.Texture.TexturePackageLoader;

public class Global {
	private static TexturePackageLoader[] _pack = null;
	/**
	 * Nothing in this class reassigns it, so font always returns Typeface.DEFAULT.
	 */
	private static Typeface _font = Typeface.DEFAULT;
	
	public static void create( final Context cx ){
		_pack = new TexturePackageLoader[9];
		_pack[0] = new TexturePackageLoader( "pack1.xml", true );
		_pack[1] = new TexturePackageLoader( "pack2.xml", true );
		_pack[2] = new TexturePackageLoader( "pack3.xml", true );
		_pack[3] = new TexturePackageLoader( "usipack1.xml", true );
		_pack[4] = new TexturePackageLoader( "usipack2.xml", true );
		_pack[5] = new TexturePackageLoader( "usipack3.xml", true );
		_pack[6] = new TexturePackageLoader( "usipack4.xml", true );
		_pack[7] = new TexturePackageLoader( "usipack5.xml", true );
		_pack[8] = new TexturePackageLoader( "usipack6.xml", true );
	}
	
	public static void destroy(){
		if( null != _pack ){
			int n = _pack.length;
			for( int i = 0; i < n; i++ ){
				if( null != _pack[i] )
					_pack[i].destroy();
			}
			// Nulling the array makes a second destroy a no-op until create runs again.
			_pack = null;
		}
	}
	
	public static Typeface font(){
		return _font;
	}
}
