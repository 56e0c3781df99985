/*
 * Builds a group of sprites, buttons and text fields from a CSV layout, each row keyed by its
 * first column and offset by a common origin. Every row's texture path is collected and loaded
 * during the first update() that finds the texture manager safe; destroy() deletes them. Each
 * update() eases a visibility fade, pushes the combined alpha to sprites and texts only when it
 * changes, enables or disables buttons when visibility changes, and returns the key of a tapped
 * button. Callers fetch parts by key to restyle them.
 */
package lib.screen;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.Texture.TextureManager;
import lib.system.core.MessageFont;
import lib.system.core.MessagePacket;
import lib.system.core.MessageRule;
import lib.system.entry.Util;
import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScreenParts
{
	//====================================================================================================
	//
	//	テクスチャリスト
	//
	//====================================================================================================
	private final Vector<String> _texlist = new Vector<String>();

	//====================================================================================================
	//
	//	パーツ連想配列
	//
	//====================================================================================================
	private final Map<String,E2dCharcter>	_char   = new HashMap<String,E2dCharcter>();
	/**
	 * All three maps are keyed by the row's path column, so a later row with the same path and
	 * type replaces the earlier part.
	 */
	private final Map<String,E2dButton>		_button = new HashMap<String,E2dButton>();
	private final Map<String,MessagePacket>	_mes    = new HashMap<String,MessagePacket>();
	
	//====================================================================================================
	//
	//	セットアップ用データ
	//
	//====================================================================================================
	private boolean _wantTexLoad = false;	// テクスチャロードするかどうか
	private String  _filename    = "";		// 読み込むCSVファイル
	private int		_zorder      = 0;		// Zオーダー
	private int     _x           = 0;		// 全体座標
	private int     _y           = 0;		// 全体座標

	//====================================================================================================
	//
	//	状態管理	
	//
	//====================================================================================================
	private int	  _alpha = 255;
	/**
	 * _visible_alpha eases toward 1 or 0; _lastAlpha and _lastV cache the last applied alpha and
	 * visibility, where -1 means nothing applied yet, so the first update() applies both.
	 */
	private float _visible_alpha = 0.0f;
	private boolean _visible= true;
	private int _lastAlpha=-1;
	private int _lastV=-1;
	
	public ScreenParts(RenderHelper screen,String filename,int zorder,int x,int y,MessageFont default_font)
	{
		_filename	= filename;
		_zorder		= zorder;
		_x			= x;
		_y			= y;
		
		// Each row gets a z-order one below the row before it, e.g. 500, 499, 498 for a base of
		// 500.
		ScriptLoader SL	= new ScriptLoader(_filename); final int M=SL.getScriptCnt();
		
		for (int I=0;I < M;I++)
		{
			readLine(screen,SL.getData(I),_zorder - I,default_font);
		}
		
		// Texture loading is deferred to update(), which waits until the texture manager reports
		// it safe.
		_wantTexLoad = true;
	}

	public void destroy()
	{
		// Cleared first so a later update() cannot reload the textures being deleted.
		_wantTexLoad = false;
		for (int I=0,L=_texlist.size();I < L;I++)
		{
			final String path=_texlist.get(I);
			TextureManager.instance().deleteTexture(path);
		}
		_texlist.clear();

		for (final String key: _char.keySet())   Util.remove(_char.get(key));   _char.clear();
		for (final String key: _button.keySet()) Util.remove(_button.get(key)); _button.clear();
		for (final String key: _mes.keySet())	 Util.remove(_mes.get(key));    _mes.clear();
	}

	private void readLine(RenderHelper screen,final ScriptData SD,int zorder,MessageFont default_font)
	{
		// Row columns are path/key, type letter, x, y, width and height; x and y are shifted by
		// the group origin.
		final String path=SD.getString(0);
		final String type=SD.getString(1);
		final int x      =SD.getInt(2) + _x;
		final int y      =SD.getInt(3) + _y;
		final int w      =SD.getInt(4);
		final int h      =SD.getInt(5);
		
		//テクスチャリストに追加
		_texlist.add(path);
		
		// A row whose type is not C, B or T contributes only its texture path.
		if (type.equals("C"))
		{
			E2dCharcter C = new E2dCharcter(screen,true);
						C.path(path).x(x).y(y).w(w).h(h).zorder(zorder);
			_char.put(path,C);
		}

		if (type.equals("B"))
		{
			E2dButton B = new E2dButton(screen,path,false,x,y,zorder,1.0f);
					  B.w(w).h(h);
			_button.put(path,B);
		}

		if (type.equals("T"))
		{
			// Without a default font, the row's width column is used as the font size, and the
			// text is anchored at the row rectangle's center.
			MessageFont font=default_font; if (font == null) font = new MessageFont(Color.BLACK,w,Typeface.DEFAULT,Paint.Align.LEFT);
			
			MessageRule R = new MessageRule(999,1,1);
			MessagePacket M = new MessagePacket(screen,x+w/2,y+h/2,zorder,0f,R,font);
			M.setGameMes("",0);
			_mes.put(path,M);
		}

	}

	public String update(long now,int touch,int tx,int ty)
	{
		String res="";
		
		//ボタンのEnable制御
		if (_lastV == -1 || (_lastV == 1) && _visible == false || (_lastV == 0) && _visible == true)
		{
			// Buttons are enabled or disabled only on the first call or when visibility changed
			// since the last call.
			_lastV=_visible ? 1 : 0;
			
			for (final String key : _button.keySet())
			{
				E2dButton B = _button.get(key);
				if (B != null)
				{
					B.enable( _visible);
				}
			}
		}
				
		// 表示
		if (_visible == true)
			_visible_alpha += (1.0f-_visible_alpha)*0.2f;
		else
			_visible_alpha += (0.0f-_visible_alpha)*0.2f;
			
		//中間点のアルファ
		final int A=(int)(_alpha*_visible_alpha);
	
		// The alpha is the group alpha times the fade, truncated; e.g. 255 * 0.5 gives 127.
		// Sprites are also set visible here, so after hiding they stay visible at alpha 0.
		if (_lastAlpha != A)
		{
			_lastAlpha = A;
			
			for (final String key : _char.keySet())
			{
				E2dCharcter C = _char.get(key);
				if (C != null)
				{
					C.visible(true);
					C.alpha(A);
				}
			}
			for (final String key : _mes.keySet())
			{
				MessagePacket M = _mes.get(key);
				if (M != null)
				{
					M.alpha(A);
				}
			}
		}
		
		//必要な場合ロードする
		if (_wantTexLoad == true && TextureManager.instance().chkTexSafe())
		{
			// A one-shot load; the flag is cleared so later frames skip it.
			_wantTexLoad = false;
			
			for (int I=0,L=_texlist.size();I < L;I++)
			{
				final String path=_texlist.get(I);
				TextureManager.instance().createTexture(path);
			}
		}
	
		// Each tap is reset after reading; if several buttons report a tap in the same frame, the
		// last one in map iteration order is returned.
		for (final String key : _button.keySet())
		{
			E2dButton B = _button.get(key);
			if (B != null)
			{
				B.update(now,touch,tx,ty);
	
				if (B.chkTap() == true)
				{
					B.resetTap(1);
					res=key;
				}
			}
		}
        
		for (final String key : _mes.keySet())
		{
			MessagePacket M = _mes.get(key);
			if (M != null)
			{
				M.update(now);
			}
		}
		return res;
	}
		
	public void visible(boolean v)
	{
		// Only sets the target; the fade toward it happens in update().
		_visible = v;
	}
	
	public void alpha(int alpha)
	{
		_alpha=alpha;
	}
	
	/**
	 * Returns null when no row with that key was a sprite.
	 */
	public E2dCharcter getChar(String index)
	{
		return _char.get(index);
	}
	
	public E2dButton getButton(String index)
	{
		return _button.get(index);
	}

	public MessagePacket getMessage(String index)
	{
		return _mes.get(index);
	}
	
}
