/*
 * Thin wrapper that builds a MessagePacket at the origin and forwards text, position, alpha, font
 * and per-frame updates to it. The constructor without a typeface uses Global.font().
 */
package lib.system.core;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.app.ojiland.Global;

import lib.system.Texture.RenderHelper;

public class Mes {

	private MessagePacket _mes;
	private int _zorder;
	
	public Mes(final RenderHelper screen,final int zorder,final int color, final int size,final Paint.Align align,final int retrule ,float speed){
		create(screen, zorder, color, size, align, retrule , speed, Global.font());
	}
		
	public Mes(final RenderHelper screen,final int zorder,final int color, final int size,final Paint.Align align,final int retrule ,float speed , Typeface typeface){
		create(screen, zorder, color, size, align, retrule , speed, typeface);
	}

	private void create(final RenderHelper screen,final int zorder,final int color, final int size,final Paint.Align align,final int retrule , float speed , Typeface typeface){
		// Wraps after retrule characters, advancing by exactly one glyph width and one glyph
		// height.
		final MessageRule rule = new MessageRule(retrule,1,1);
		final MessageFont font = new MessageFont(color,size,typeface,align);
		_mes = new MessagePacket(screen,0,0,zorder,speed,rule,font);
		_zorder = zorder;
	}
	
	public void destroy(){
		// A second call does nothing.
		if(null != _mes){
			_mes.destroy();
			_mes = null;
		}
	}

	public void setMes(final String mes){
		// Text is set with no start delay.
		_mes.setGameMes(mes, 0);
	}
	 
	public void setPos(int x , int y){
		// Keeps the depth given at construction.
		_mes.position(x, y, _zorder);
	}

	public void update(final long now){
		// now drives the packet's reveal timing.
		_mes.update(now);
	}

	public void setAlpha(final int alpha){
		_mes.alpha(alpha);
	}

	public void setFont(final MessageFont font){
		_mes.setFont(font);
	}
}
