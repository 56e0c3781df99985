/*
 * Shows a detail popup for one friend character record over a dimmed background. open() fills a
 * CSV-built panel with the record's number, name, description and stats, swaps in per-character
 * textures, and picks the like, dislike and unknown icons from the player's discovery flags.
 * close() only clears a flag. update(), called each frame, notices that change, toggles
 * visibility, eases a shared fade value toward 1 or 0, and returns true when the close button is
 * tapped. destroy() frees the textures open() created and removes every sprite.
 */
package jp.pritelor.zukan;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.app.ojiland._PlayerData;

import jp.pritelor.script.ScriptDatababy;
import jp.pritelor.script.ScriptDatachara;
import jp.pritelor.script.ScriptManager;

import lib.screen.ScreenParts;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.Texture.TextureManager;
import lib.system.core.MessageFont;
import lib.system.core.MessagePacket;
import lib.system.core.MessageRule;
import lib.system.entry.Util;
import lib.system.entry.UtilPos;

public class zukanPopupFriend
{
	/**
	 * _popup is the state requested by open() and close(); _lastPopup is the state update() last
	 * applied, so visibility is switched only on the frame the two differ.
	 */
	private boolean		  _popup		= false;
	private boolean		  _lastPopup	= false;
	/**
	 * Texture paths loaded by open() for the character's move image and its shipped image, kept so
	 * the next open() or destroy() can delete them before another is loaded.
	 */
	private String		  _finTex		= null;
	private String		  _currentUsiTex= null;
	/**
	 * Fade level from 0 to 1 that drives the alpha of the rank icons and the three extra icons,
	 * separate from the panel's own fade inside ScreenParts.
	 */
	private float		  _alpha		= 0.0f;
	private E2dCharcter	  _black		= null;
	private ScreenParts	  _screen		= null;
	private E2dCharcter[] _rank			= null;
	private E2dCharcter	  _like			= null;
	private E2dCharcter	  _dislike		= null;
	private E2dCharcter	  _hatena		= null;

	public zukanPopupFriend(RenderHelper screen)
	{
		// The panel starts hidden; it only becomes visible when update() sees _popup turn true.
		_screen = new ScreenParts(screen,"scene/bg_pop1.csv",500,30,255,null);
		_screen.visible(false);

		_like    = new E2dCharcter(screen,false); _like.alpha(255).zorder(480);
		_dislike = new E2dCharcter(screen,false); _dislike.alpha(255).zorder(480);
		_hatena  = new E2dCharcter(screen,false); _hatena.alpha(255).zorder(480);
		_black	 = new E2dCharcter(screen,false); _black.path("black.png").x(0).y(0).w(UtilPos.gameScreenW()).h(UtilPos.gameScreenH()).alpha(160).zorder(501);
		// Five rank sprites, the most that open() can show; open() places them in a row.
		_rank	 = new E2dCharcter[5]; for (int I=0;I < _rank.length;I++) _rank[I] = new E2dCharcter(screen,false);
	}

	public void destroy()
	{
		if (_currentUsiTex != null)
		{
			TextureManager.instance().deleteTexture(_currentUsiTex);
			_currentUsiTex = "";
		}

		if (_finTex != null)
		{
			TextureManager.instance().deleteTexture(_finTex);
			_finTex = null;
		}

		Util.remove(_screen);
		Util.remove(_black);
		Util.remove(_rank);
		Util.remove(_like);
		Util.remove(_dislike);
		Util.remove(_hatena);
	}

	public void open(ScriptDatachara.DATA data)
	{
		_popup = true;
			
		// A baby value of zero or below is treated as 1, so a parent record is always looked up,
		// though the search may still return null, which is handled below.
		int								baby=data.baby <= 0 ? 1 : data.baby;ScriptDatababy.DATA	sdb=ScriptManager._baby.search(baby);
		// The player's per-character entry, indexed by data.id, supplies the _likeOpen,
		// _dislikeOpen and _syukka flags read below.
		_PlayerData.zukanUsis			zukan=_PlayerData.instance()._friend[data.id];MessagePacket mes=null;
		
		mes = _screen.getMessage("E"); 
			mes.setFont(new MessageFont(Color.WHITE,35,Typeface.DEFAULT_BOLD,Paint.Align.CENTER)); 
			mes.setGameMes("No."+data.id,0);
		mes = _screen.getMessage("H"); 
			mes.setGameMes(data.name,0);
		mes = _screen.getMessage("F");
			mes.setFont(new MessageFont(Color.BLACK,26,Typeface.DEFAULT_BOLD,Paint.Align.LEFT ));
			mes.setRule(new MessageRule(12,1 ,1));
			mes.setGameMes(data.content,0);

		//　親の値と足し算
		if (sdb != null)
		{
			// Shown stats are the character's value plus the parent's, floored at 0; for example
			// param2 3 with parent -5 gives -2, shown as 0. The float sum prints with a decimal
			// part, such as "2.0".
			mes = _screen.getMessage("A"); mes.setFont(new MessageFont(Color.BLACK,30,Typeface.DEFAULT_BOLD,Paint.Align.RIGHT)); float  v=data.param1+sdb.param1; if (v < 0f  ) v=0f;     mes.setGameMes(  ""+v, 0);
			mes = _screen.getMessage("B"); mes.setFont(new MessageFont(Color.BLACK,30,Typeface.DEFAULT_BOLD,Paint.Align.RIGHT)); int	v1=data.param2+sdb.param2; if (v1 < 0) v1=0; mes.setGameMes(""+v1, 0);
			mes = _screen.getMessage("C"); mes.setFont(new MessageFont(Color.BLACK,30,Typeface.DEFAULT_BOLD,Paint.Align.RIGHT)); v1=data.param3+sdb.param3; if (v1 < 0) v1=0; mes.setGameMes(""+v1, 0);
		}
		else
		{
			// Without a parent record only the character's own values are shown, still floored at
			// 0, and the fonts set up by the layout are kept.
			mes = _screen.getMessage("A"); float v =data.param1; if (v < 0f  ) v=0f;     mes.setGameMes(  ""+v, 0);
			mes = _screen.getMessage("B"); int  v1=data.param2; if (v1 < 0) v1=0; mes.setGameMes( ""+v1, 0);
			mes = _screen.getMessage("C"); v1=data.param3; if (v1 < 0) v1=0; mes.setGameMes( ""+v1, 0);
		}

		// Deletes the previous open()'s texture before loading this character's, so reopening does
		// not keep old textures loaded.
		if (_currentUsiTex != null)
		{
			TextureManager.instance().deleteTexture(_currentUsiTex);
			_currentUsiTex=null;
		}
		
		if (_currentUsiTex == null)
		{
			// The layout slot keyed "baby1.png" is reused to show this character's move image.
			E2dCharcter C	=_screen.getChar("baby1.png");	 _currentUsiTex="usi/chara"+data.id+"_move1.png"; TextureManager.instance().createTexture(_currentUsiTex);C.path(_currentUsiTex);
		}
		
		// G.png serves only as an anchor for the rank row: its position and width place the icons,
		// and it is hidden itself.
		E2dCharcter C = _screen.getChar("G.png"); C.visible(false);

		// All five slots get a position, but only the first data.rank are visible. Alpha starts at 0
		// and is raised by update().
		int N=data.rank;for (int I=0;I < _rank.length;I++) { int X=C.x()+C.w()*I;int Y=C.y(); _rank[I].x(X).y(Y).path("icon_rea.png"); _rank[I].visible(I < N); _rank[I].alpha(0); }

		// The layout slot is blanked and _like is centered on it. With no preference (0 or less)
		// it shows a full-size placeholder; a discovered preference shows its store image at 0.2
		// scale; otherwise a mystery icon at 0.07.
		C = _screen.getChar("favbadfood_no2.png"); C.path("");	_like.visible(false).center(true).x(C.x()+C.w()/2).y(C.y()+C.h()/2).path(""); 
		if (data.like  <= 0)
		{
			_like.scalex(1f).scaley(1f).visible(true);			_like.path("favbadfood_no.png");
		}
		else if (zukan._likeOpen == true)
		{
			_like.scalex(0.2f).scaley(0.2f).visible(true);							
			_like.path("img_store_0"+data.like+"_02.png");
		}
		else
		{
			_like.scalex(0.07f).scaley(0.07f).visible(true);
			_like.path("icon_nazo.png");
		}
		_like.alpha(0);

		// The same three-way choice as for likes, driven by data.dislike and _dislikeOpen.
		C = _screen.getChar("favbadfood_no1.png"); C.path(""); _dislike.visible(false).center(true).x(C.x()+C.w()/2).y(C.y()+C.h()/2).path(""); 

		if (data.dislike  <=0 )
		{
			_dislike.scalex(1f).scaley(1f).visible(true);			_dislike.path("favbadfood_no.png");
		}
		else if (zukan._dislikeOpen == true)
		{
			_dislike.scalex(0.2f).scaley(0.2f).visible(true);							
			_dislike.path("img_store_0"+data.dislike+"_02.png");
		}
		else
		{
			_dislike.scalex(0.07f).scaley(0.07f).visible(true);
			_dislike.path("icon_nazo.png");
		}
		_dislike.alpha(0);

		// For a character flagged _syukka, the fin image and the after text are shown, with each
		// "@" turned into a line break, and the question icon is hidden. Otherwise the fin slot is
		// blanked, the question icon is centered on it, and the text is emptied.
		if (zukan._syukka == true)
		{
			if (_finTex != null)
			{
				TextureManager.instance().deleteTexture(_finTex);
				_finTex=null;
			}
			
			if (_finTex == null)
			{
				C=_screen.getChar("chara1_fin.png");
				String path="usi/chara"+data.id+"_fin.png";
				TextureManager.instance().createTexture(path);
				C.path(path);
				_finTex=path;
			}
			
			mes = _screen.getMessage("D");
				mes.setFont(new MessageFont(Color.BLACK,15,Typeface.DEFAULT_BOLD,Paint.Align.LEFT));
				mes.setRule(new MessageRule(13,1, 1));
				String n = data.after.replaceAll("@","\n");
				mes.setGameMes(n,0);
			_hatena.path("");
			_hatena.visible(false);
			_hatena.alpha(0);
		}
		else
		{
			C=_screen.getChar("chara1_fin.png");C.path("");_hatena.path("icon_nazo.png").x(C.x()+C.w()/2).y(C.y()+C.h()/2).center(true).scalex(0.1f).scaley(0.1f).visible(true);
			_hatena.alpha(0);

			mes = _screen.getMessage("D");mes.setGameMes("",0);
		}														

	}

	public void close()
	{
		// Only sets the flag; the hiding happens on the next update().
		_popup=false;
	}

	public boolean update(long time,int touch,int tx,int ty)
	{
		// While the texture manager reports unsafe, nothing is updated and a close tap cannot be
		// reported.
		if (!TextureManager.instance().chkTexSafe()) return false;
		
		if (_lastPopup != _popup)
		{
			_lastPopup = _popup;
			
			if (_popup == true)
			{
				_black.visible( true);
				_screen.visible(true);
				
				_like.visible(true);
				_dislike.visible(true);
				_hatena.visible(true);
			}
			
			if (_popup == false)
			{
				// The fade is reset to 0 on close, so the next open fades in from fully
				// transparent.
				_alpha=0f;
				
				_black.visible(  false);
				_screen.visible(false);
				_like.visible(false);    
				_dislike.visible(false); 
				_hatena.visible(false);  
                       
				for (E2dCharcter c: _rank)
				{
					c.visible(false);    
				}
			}
		}
		
		// Each frame closes 10% of the remaining gap; from 0 an open popup reaches 0.1, 0.19,
		// 0.271, and about 0.65 after 10 frames (1 - 0.9^10).
		if (_popup == true)
			_alpha += (1.0f-_alpha)*0.1f;
		else
			_alpha += (0.0f-_alpha)*0.1f;
		
		final int A=(int)(255.0f * _alpha);for (E2dCharcter c : _rank) c.alpha(A);
		
		_like.alpha(A);
		_dislike.alpha(A);
		_hatena.alpha(A);
		
		// ScreenParts.update returns the key of a tapped button or ""; only the close button's key
		// yields true.
		return _screen.update(time,touch,tx,ty).equals("btn_close.png");
	}
	
	public boolean isOpen()
	{
		return _popup;
	}
}
