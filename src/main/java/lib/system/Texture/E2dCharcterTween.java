/*
 * Animates a sprite between stored key frames. setting_start picks a slot, then from, to and
 * easing fill it, and start plays one slot over a given number of seconds. update blends the from
 * and to frames by eased progress and writes the result into this sprite. Position is kept as a
 * tween offset (_nx, _ny) plus a base point, so baseX and baseY move the sprite without disturbing
 * a running tween.
 */
package lib.system.Texture;

import android.util.SparseArray;

public class E2dCharcterTween extends E2dCharcter {
	
	private SparseArray<E2dKeyFrame>	_from		= null;
	private SparseArray<E2dKeyFrame>	_to			= null;
	private SparseArray<Easing>			_easing		= null;

	private int					_set_index		= 0;

	private E2dKeyFrame			_current_from	= null;//開始位置
	private E2dKeyFrame			_current_to		= null;//終了位置
	private Easing				_current_easing	= null;//加速度
	private float				_timer			= 0.0f;//アニメーション速度
	private long				_start			= 0;//開始時刻
	/**
	 * Eased progress in thousandths from the last write; -1 makes the next frame write.
	 */
	private int					_last_tween		= -1;//前回の進捗 1000が最大
	/**
	 * Slot being played, or -1 when none is.
	 */
	private int					_start_index	= -1;
	
	private int					_baseX			= 0;
	private int					_baseY			= 0;
	private float				_nx				= 0.0f;
	private float				_ny				= 0.0f;
	

	public E2dCharcterTween(RenderHelper screen,boolean center,boolean firstVisible,int baseX,int baseY) {
		super(screen,firstVisible);
		_from	= new SparseArray<E2dKeyFrame>();
		_to		= new SparseArray<E2dKeyFrame>();
		_easing	= new SparseArray<Easing>();
		_baseX	= baseX;
		_baseY	= baseY;
		center(center);
	}
	
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	//ベースX	Y
	//+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
	public int baseX() {
		return _baseX;
	}
	public void baseX(int x) {
		_baseX = x;
		// Reapplies the last tween offset on the new base.
		super.x((int)_nx+_baseX);
	}

	public int baseY() {
		return _baseY;
	}
	public void baseY(int y) {
		_baseY = y;
		super.y((int)_ny+_baseY);
	}
	
	public void destroy() {
		super.destroy();
		if (_from!=null) {
			_from.clear();
			_from = null;
		}
		if (_to!=null) {
			_to.clear();
			_to = null;
		}
		if (_easing!=null) {
			_easing.clear();
			_easing = null;
		}
		if (_current_from!=null) {
			_current_from.destroy();
			_current_from = null;
		}
		if (_current_to!=null) {
			_current_to.destroy();
			_current_to = null;
		}
		_current_easing = null;
	}
	
	public E2dCharcterTween easing(Easing easing) {
		_easing.append(_set_index, easing);
		return this;
	}
	public void end() {
		// Clearing the slot lets a later start with the same index play again.
		_start_index = -1;
		_last_tween = -1;
		super.visible(false);
	}
	public E2dCharcterTween from(E2dKeyFrame keyFrame) {
		_from.append(_set_index, keyFrame);
		return this;
	}
	public E2dCharcterTween setting_start(int index) {
		_set_index = index;
		return this;
	}
	public void start(int animeindex,float sec) {
		// Restarting the slot already playing is ignored, so its timer keeps running.
		if (animeindex!=_start_index) {
			_timer			= sec;
			_start			= 0;//開始時刻
			_start_index	= animeindex;
			_current_from	= _from.get(animeindex);
			_current_to		= _to.get(animeindex);
			_current_easing	= _easing.get(animeindex);
			if (null==_current_from) {
				// With no from frame the current look is copied, with x and y replaced by the
				// tween offset because update adds the base back.
				_current_from = new E2dKeyFrame(getRenderHelper()); _current_from.copy(this);
				_current_from.x((int)_nx);
				_current_from.y((int)_ny);
			}
			if (null==_current_to) {
				// With no to frame the sprite holds still for the duration.
				_current_to = new E2dKeyFrame(getRenderHelper()); _current_to.copy(_current_from);
			}
			if (null==_current_easing) {
				_current_easing = new EasingLinear();
			}
			// Applies the starting pose at once; _start stays 0, so the next real update takes its
			// time as the start.
			update(0);
			super.visible(true);
		}
	}
	public E2dCharcterTween to(E2dKeyFrame keyFrame) {
		_to.append(_set_index, keyFrame);
		return this;
	}
	public void update(long now) {
		if (-1==_start_index)		return;
		if (null==_current_from)	return;
		if (null==_current_to)		return;
		if (null==_current_easing)	return;
		
		if (0==_start) {
			_start = now;
		}
		
		// With 0.1 s and 50 ms elapsed, progress is 0.5; EasingExpoIn turns this into 0.9375,
		// stored as 937. A timer of 0 keeps progress at 0.
		float	delta	= (now-_start) / 1000.0f;
		float	timer	= 0.0f==_timer?0.0f:1.0f/_timer;
		delta			= delta*timer;
		delta			= _current_easing.doing(delta);
		int		tween	= (int)(delta*1000.0f);
		// Writes only when progress moves by a thousandth, so a finished tween writes nothing each
		// frame.
		if (_last_tween!=tween) {
			_last_tween = tween;
			float	td					= 1.0f - delta;
			{
				float	x					= (_current_from.x()*td+_current_to.x()*delta);
				float	y					= (_current_from.y()*td+_current_to.y()*delta);
				float	R					= (_current_from.R()*td+_current_to.R()*delta);
				float	G					= (_current_from.G()*td+_current_to.G()*delta);
				float	B					= (_current_from.B()*td+_current_to.B()*delta);
				float	alpha				= (_current_from.alpha()*td+_current_to.alpha()*delta);
				float	scalex				= (_current_from.scalex()*td+_current_to.scalex()*delta);
				float	scaley				= (_current_from.scaley()*td+_current_to.scaley()*delta);
				float	rotate				= (_current_from.rotate()*td+_current_to.rotate()*delta);
				_nx					= (x);
				_ny					= (y);
				super.x((int)_nx+_baseX);
				super.y((int)_ny+_baseY);
				super.R((int)R);
				super.G((int)G);
				super.B((int)B);
				super.alpha((int)alpha);
				super.scalex(scalex);
				super.scaley(scaley);
				super.rotate(rotate);
			}
		}
	}
	
	
	
	
	
}
