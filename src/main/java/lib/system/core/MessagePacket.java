/*
 * Draws a string as one E2dCharcter sprite per character, each showing a per-character texture
 * from TextureManager. setGameMes only marks the text as changed; update then requests missing
 * textures, waits until all are ready, rebuilds the sprites, and afterwards reveals characters
 * over time with a soft leading edge while laying them out. Once the text is fully shown, layout
 * reruns at most once a second unless position or alpha changes. Textures stay in _texlist until
 * destroy deletes them.
 */
package lib.system.core;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.Texture.TextureManager;

public class MessagePacket {

	/**
	 * Width of the fading edge in characters; the reveal counts this many extra so the last
	 * character reaches full alpha.
	 */
	static private final int ALPHA_OVER = 5;
	
	protected String _mes;
	protected char[] _gamemes;
	protected int gamex;
	protected int gamey;
	protected int zorder;
	protected long _delay;
	protected long _start;
	protected float onechar_delay_sec;
	protected int _alpha;
	private int _nowWidth;
	private int _changeStep;
	private boolean _changepos;
	private boolean _full;
	private boolean _fullVisible;
	private long _lasttime;
	private MessageRule _rule;
	private final Paint _paint;
	private Paint.Align _align;
	private RenderHelper _parentHelper;
	private ArrayList<String> _createlist;
	private ArrayList<E2dCharcter> _charlist;
	private HashSet<String> _texlist;
	private String _hash;
	

	public MessagePacket(final RenderHelper screen,final int x,final int y,
			final int zorder,float onechar_delay_sec,final MessageRule rule,final MessageFont font){
		_mes = null;
		_gamemes = null;
		_delay = 0;
		_start = 0;
		_nowWidth = 0;
		_changeStep = 0;
		_changepos = false;
		_full = false;
		_fullVisible = false;
		_lasttime = 0;

		_paint = new Paint();
		_hash = null;

		
		
		_parentHelper = screen;
		_createlist = new ArrayList<String>();
		_charlist = new ArrayList<E2dCharcter>();
		_texlist = new HashSet<String>();
		gamex = x;
		gamey = y;
		this.zorder = zorder;
		_rule = rule;
		_alpha = 255;
		this.onechar_delay_sec = onechar_delay_sec;
		setFont(font);
	}
	
	public synchronized void setFont(final MessageFont font){
		_paint.setAntiAlias(true);
		_paint. setColor(font.color);
		_paint.setTypeface(font.typeface);
		_align = font.textAlign;
		// The Paint is always centre-aligned; the requested alignment lives in _align and only
		// sets the line offset in update.
		_paint.setTextAlign(Paint.Align.CENTER);
		_paint.setTextSize(font.textSize);
		// A null hash makes readyCreateList derive a new texture key prefix, so glyphs in the new
		// font get their own textures.
		_hash = null;
	}

	public synchronized void setRule(final MessageRule rule){
		_rule = rule;
	}
	
	public synchronized void clear(){
		setGameMes("",0);
	}
	
	public synchronized void destroy(){
		
		_createlist.clear();
		destroyCharList();
		
        // Deletes every texture this packet requested in its lifetime.
        final Iterator<String> I =_texlist.iterator();
        while(I.hasNext()){
            TextureManager.instance().deleteTexture(I.next());
        }
        _texlist.clear();
	}
	
	/**
	 * _changepos is set only on a real change and lets a fully shown text re-layout without the
	 * one-second wait.
	 */
	public synchronized void position(int x,int y,int zorder){
		
		if(gamex != x){
			gamex = x;
			_changepos = true;
		}
		if(gamey != y){
			gamey = y;
			_changepos = true;
		}
		if(this.zorder != zorder){
			this.zorder = zorder;
			_changepos = true;
		}
	}
	
	public synchronized void setGameMes(final String mes ,final long delay){
		
		// The same text again is ignored, delay included, so a running reveal is not restarted;
		// mes must not be null.
		if(null == _mes || _mes.equals(mes) == false){
			_mes = mes;
			_gamemes = _mes.toCharArray();
			_delay = delay;
			_changeStep = 1;
		}
	}

	public synchronized void update(final long timenow){
		
		// Step 1 waits for a render helper and text, then requests textures; step 2 can follow in
		// the same call.
		if(1 == _changeStep){
			if(null != _parentHelper){
				if(null != _gamemes){
					_changeStep = 2;
					readyCreateList();
				}
			}
		}
		if(2 == _changeStep){
			// Sprites are rebuilt only once every texture is ready, and the reveal state is reset
			// so the new text starts from its first character.
			if(chkTexCreate()){
				createCharList();
				_changeStep = 0;

				_start = 0;
				_nowWidth = 0;
				_lasttime = 0;
				_full = false;
				_fullVisible = false;
			}
		}
		
		if(null != _gamemes){

			if(_fullVisible){
				if(_changepos){
				
					_changepos = false;
				}
				else{
					// Fully shown and unmoved: layout is redone at most once per second.
					if(timenow - _lasttime < 1000){
						
						return;
					}
				}
			}
			_lasttime = timenow;
			
			final int MAX = _gamemes.length;
			int charcnt = MAX+ALPHA_OVER;  
			
			if(false == _full){
				float oneDelay = onechar_delay_sec;
				
				// Reveal time starts at the first update plus _delay; 0.05 s per character and 0.5
				// s elapsed give 10, and before the start the count is negative so every character
				// stays transparent.
				if(0 != oneDelay){
					if(0 == _start){
						_start = _delay + timenow;
					}
					
					float temp = (timenow - _start)/1000.0f ;
					
					charcnt = (int)( temp / oneDelay ) ;
				}
				if(MAX+ALPHA_OVER <= charcnt ){
					charcnt = MAX+ALPHA_OVER;
					_full = true;
				}
				

			}
			
			final float w = width();
			
			// Zero means some glyph has no size yet; this frame is skipped and later updates
			// retry.
			if(w <= 0.0f)
			{
				return;
			}
			
				
			float draw_start = 0.0f;

			// All lines start from one x derived from the widest line: width 200 with CENTER puts
			// them at gamex minus 100.
			if(_align == Paint.Align.CENTER){
				draw_start = w/2.0f;
			}
			else if(_align == Paint.Align.RIGHT){
				draw_start = w;
			}
			
			
			final int alpha_start = charcnt - ALPHA_OVER;
			float offsetX = 0.0f - draw_start;
			float offsetY = 0.0f;
			int colcnt = 0;
			
			char nowchar = 0;
						
			final int L = MAX+ALPHA_OVER;
			final int S = _charlist.size();
			
			boolean fullVisible = true;
			for(int K = 0 ; K < L; ++K)
			{
				
				E2dCharcter E = null;
				if( K < S){
					 E = _charlist.get(K);
				}
				
				if(null != E){
					
					//アルファ値設定
					int alpha = 0;
					if( _full ){
						alpha = _alpha;
						E.alpha(alpha);
					}
					else{
						// Example: 10 revealed gives alpha_start 5; K of 5 or less is 255, K 7 is
						// 153, K 10 is 0.
						alpha = (int)(255.0f*(ALPHA_OVER - (K-alpha_start))/ALPHA_OVER);
						
						if(alpha < 0){
							alpha = 0;
						}
						else if(255 < alpha){
							alpha = 255;
						}
						
						// Scaled by the packet alpha: 153 at _alpha 128 becomes 76.
						alpha = (_alpha * alpha)/255;
						
						E.alpha(alpha);
						fullVisible = false;
					}
					
					if(K < MAX && alpha > 0){

						nowchar = _gamemes[K];
						// A newline sprite is hidden and moves the pen down by its own height
						// times linePadding.
						if('\n' == nowchar)
						{
							colcnt = 0;
							offsetY += E.h()*_rule.linePadding;
							offsetX = 0.0f - draw_start;
							E.visible(false);
						}
						else{
							
							if(_rule.oneLineCharNum <= colcnt){
								colcnt = 0;
								offsetY += E.h()*_rule.linePadding;
								offsetX = 0.0f - draw_start;
							}
							final float x = gamex + offsetX;
							// gamey is the vertical centre of the first line.
							final float y = (gamey + offsetY) - (E.h()/2.0f);
							
							E.x((int)x).y((int)y);
							E.zorder(zorder);
							
							offsetX += E.w()*_rule.charPadding;
							colcnt++;
						}
						
					}
				}
			}
			_fullVisible = fullVisible;
		}

	}

	/**
	 * Widest line in pixels, cached in _nowWidth where 0 means unknown; returns 0 without caching
	 * while any glyph reports a non-positive size.
	 */
	public synchronized float width(){
		
		int max = _nowWidth;
		
		if(0 == max){
			if(null != _charlist){
				int width = 0;
				int colcnt = 0;
				final int MAX = _charlist.size();
				
				for(int K = 0 ; K < MAX && K < _gamemes.length; ++K){
					
					if('\n' == _gamemes[K]){
						if(max < width){
							max = width;
						}
						width = 0;
						colcnt = 0;
					}else{
						
						if(_rule.oneLineCharNum <= colcnt){
							if(max < width){
								max = width;
							}
							width = 0;
							colcnt = 0;
						}
						
						E2dCharcter E = _charlist.get(K);
						if(null != E){
							
							final int w = E.w();
							final int h = E.h();
							
							if(0 < w && 0 < h)
							{
								width = (int)(width + w*_rule.charPadding);
								colcnt++;
							}
							else{
								return 0.0f;
							}
						}
					}
				}
				if(max < width){
					max = width;
				}
				
				_nowWidth = max;
			}
		}
		return max;
	}

	public synchronized boolean end(){
		return _fullVisible;
	}
	
	public synchronized void set_onechar_delay_sec(float ods){
		onechar_delay_sec = ods;
	}

	/**
	 * Clearing _fullVisible makes the next update apply the new alpha without waiting out the
	 * throttle.
	 */
	public synchronized void alpha(int alpha){
		_alpha = alpha;
		_fullVisible = false;
	}
	
	
    private void destroyCharList(){

    	final int MAX = _charlist.size();
    	for(int I = 0 ; I < MAX ; ++I){
    		final E2dCharcter E = _charlist.get(I);
    		if(null != E ){
    			E.destroy();
    		}
    	}
    	_charlist.clear();
    }

	/**
	 * Fills _createlist with one texture id per character, in order, requesting only ids not yet
	 * in _texlist, so repeated characters share one texture.
	 */
	private void readyCreateList(){

		_createlist.clear();
		final int MAX = _gamemes.length;
		
		int I=0;
		while(I<MAX){

            if(null == _hash){
            	String data = "_" + _paint.getColor() + "_"+_paint.getTextSize() + "_"+_paint.getTypeface().toString();
            	_hash = "_" + data.hashCode()+"__";
            }
            
			final String s = String.valueOf(_gamemes[I]);
			String id = _hash+s;
			
			if(false == _texlist.contains(id)){
				_texlist.add(id);
				TextureManager.instance().createMessageTexture(id,s,_paint);
			}
			_createlist.add(id);
			I++;
		}
	}

	/**
	 * An empty list counts as ready.
	 */
	private boolean chkTexCreate(){
		int I = 0;
		final int MAX = _createlist.size();

		while(I<MAX){
			if(false == TextureManager.instance().chkTexSafe(_createlist.get(I))){
				return false;
			}
			I++;
		}
		return true;
	}
	/**
	 * Reuses sprites and adds more as needed, never removing any; each starts transparent and
	 * sprites past the text are hidden. Called from update while it holds the lock.
	 */
	public void createCharList(){

		//事前に不要レイヤーをクリア
		int I = 0;
		int MAX = _gamemes.length;
		while(I<MAX){
			E2dCharcter E = null;
			if(I < _charlist.size()){
				E=_charlist.get(I);
			}
			if(null == E){
				E= new E2dCharcter(_parentHelper,false);
				_charlist.add(E);
			}
			E.alpha(0);
			I++;
		}
		
		MAX = _charlist.size();
		I = 0;
		while(I<MAX)
		{
			E2dCharcter E = _charlist.get(I);
			
			if(I < _gamemes.length && I < _createlist.size()){
				E.path(_createlist.get(I));
				E.visible(true);
			}
			else{
				E.visible(false);
			}
			I++;
		}
		_createlist.clear();
	}
}
