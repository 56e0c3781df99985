/*
 * Draws a long as up to 12 digit sprites named n0.png to n9.png, laid out from the ones digit
 * leftward. Sprite images change only when the absolute value changes. Sprites are moved only when
 * the scale, digit count or position changes. update returns the left edge of the highest visible
 * digit.
 */
package lib.system.core;

import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;

public class MyNumber {
	private E2dCharcter[]   _keta = null;
	private float           _lastScale = -1.0f;
	private long            _lastval = -1L;
	private int             _lastX = -1;
	private int             _lastY = -1;
	
	private int 			_lastKetacnt = 0;
	/**
	 * Minimum digit count, padded with zeros: with 3, value 7 sets slot 0 to 7 and slots 1 and 2
	 * to 0, giving 007.
	 */
	private int             _kotei_keta = 0;
	private int             _lastEndX = 0;
	
	public MyNumber(RenderHelper screen,int zorder,int kotei_keta) {
		_kotei_keta = kotei_keta;

		_keta = new E2dCharcter[12];
		for (int I=0;I<_keta.length;I++) {
		    _keta[I] = new E2dCharcter(screen,true);
		}
		for (E2dCharcter c:_keta) {
		    c.zorder(zorder);
		}
	}

	public void destroy() {

		if (null != _keta) {
			for (E2dCharcter c:_keta) {
			    c.destroy();
			}
			_keta = null;
		}
	}
	
	private void set(E2dCharcter ch,int v) {
	    if (v>=0&&v<=9) {
	        ch.visible(true);
	        ch.path("n"+v+".png");
	    } else {
	        ch.visible(false);
	    }
	}

	public int update(long val,float x,float y,float scale,boolean centering) {
        long tv;
        // Negative values are shown by magnitude; no minus sign is drawn.
        if (0<=val) {
            tv = val;
        } else {
            tv = -val;
        }

		// Counts digits beyond the ones digit and is kept from the last call when the value is
		// unchanged, so the relayout test below still works.
		int ketacnt = _lastKetacnt;		
		if (_lastval != tv ) {
		    _lastval = tv;

			ketacnt = 0;

			{
                int v = (int)((tv)%10);
                set(_keta[0],v);
            }
			{
			    long keta = 10;
			    for (int I=1;I<_keta.length;I++) {
	                // Example 345: slot 1 gets (345/10)%10 = 4, slot 2 gets 3, and slot 3 is
	                // hidden because 1000 > 345, leaving ketacnt 2.
	                if (keta <= tv) {
	                    int v = (int)((tv/keta)%10);
	                    set(_keta[I],v);
	                    ketacnt++;
	                } else {
	                    if (I < _kotei_keta) {
	                        set(_keta[I],0);
	                        ketacnt++;
	                    } else {
	                        _keta[I].visible(false);
	                    }
	                }
	                keta *= 10;
			    }
			}
		}

		boolean force = false;
		{
			// Compares scales in thousandths, so float noise below 0.001 does not force a
			// relayout.
			int A = (int)(_lastScale*1000);
			int B = (int)(scale*1000);
			if (A != B) {
			    _lastScale = scale;
			    for (E2dCharcter c:_keta) {
			        c.scalex(scale).scaley(scale);
			    }
				force = true;
			}
		}

		if (force || _lastKetacnt != ketacnt || _lastX != x || _lastY != y) {
		    
			_lastKetacnt = ketacnt;
			_lastX = (int) x;
			_lastY = (int) y;

			float tx = x;
			// Shifts right by half the width of all 12 slots, hidden ones included, so the centre
			// covers the full 12-slot span.
			if (centering) {
            	for (E2dCharcter c:_keta) {
            		// Each slot advances by 90% of the scaled glyph width plus 1 before
            		// truncation, so neighbouring digits overlap slightly.
            		final int unitSizex = (int) (c.w() * scale*0.9f+1);
            		tx += unitSizex/2;
            	}				
			}

        	for (E2dCharcter c:_keta) {
				final int unitSizex = (int) (c.w() * scale*0.9f+1);
				final int unitSizey = (int) (c.h() * scale+1);
                // Places each sprite by its centre at tx, then steps tx one slot to the left for
                // the next higher digit.
                c.x((int) (tx - unitSizex * 0.5f)).y((int) (y - unitSizey * 0.5f));
                tx -= unitSizex;
                if (c.visible()) {
                    // After the loop this holds the left edge of the highest visible digit; when
                    // nothing is laid out, the cached value is returned.
                    _lastEndX = (int)tx;
                }
        	}
		}
		return _lastEndX;
	}
}
