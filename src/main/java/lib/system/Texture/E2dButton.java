/*
 * A tappable sprite button built on the tween sprite. It fills five animation slots, fades itself
 * in or out on enable, and tracks a press-then-release inside its scaled bounds. The caller feeds
 * update each frame with the touch state and position. Update advances the press state and then
 * the tween. A finished tap latches a flag that chkTap reports until resetTap clears it.
 */
package lib.system.Texture;

import com.app.ojiland.Sound;

import jp.talrolor.ojiland.R;

public class E2dButton extends E2dCharcterTween {

	/**
	 * Multiplies w() and h() in the hit test, and is also the scale of every key frame.
	 */
	private float	_baseScale	= 1.0f;
	private boolean	_enable		= false;
	private int		_tapStep	= 0;//0:自由 1:タップ中
	private boolean	_tap		= false;

	//type1:タップSE bySE:/ raw/ se_btn
	//type2:タップSE byFOOD:/ raw/ se_btn_food

	public E2dButton(RenderHelper screen,String buttonres,boolean center,int x,int y,int zorder,float baseScale) {
		super(screen,center,true,x,y);
		RenderHelper		rh	= getRenderHelper();
		_baseScale = baseScale;
		zorder(zorder);
		path(buttonres).x(0).y(0).alpha(0);
		
		// Slot 0 slides up from 10 below and fades in; the to frame leaves alpha at its default
		// 255.
		this.setting_start(0).from(new E2dKeyFrame(rh).scalex(baseScale).scaley(baseScale).x(0).y(10).alpha(0)).to(new E2dKeyFrame(rh).scalex(baseScale).scaley(baseScale).x(0).y(0))
		.easing(new EasingExpoIn());//アイドル開始
		
		// Slots 1 to 3 set no from frame, so each starts from wherever the sprite currently is.
		this.setting_start(1).to(new E2dKeyFrame(rh).scalex(baseScale).scaley(baseScale).x(0).y(2).R(255).G(200).B(200)).easing(new EasingExpoIn());//タップ開始
		this.setting_start(2).to(new E2dKeyFrame(rh).scalex(baseScale).scaley(baseScale).x(0).y(0)).easing(new EasingExpoIn());//タップリセット
		this.setting_start(3).to(new E2dKeyFrame(rh).scalex(baseScale).scaley(baseScale).x(0).y(0).R(255).G(0).B(0)).easing(new EasingExpoIn());//タップ完了
		this.setting_start(4).to(new E2dKeyFrame(rh).scalex(baseScale).scaley(baseScale).x(0).y(10).alpha(0)).easing(new EasingExpoIn());//not enabled
		_tapStep = 0;
		_enable = false;
		// _enable was cleared just above, so this call takes the off-to-on branch and plays slot
		// 0.
		enable(true);
	}
	public boolean chkTap() {
		// Stays true after a tap until resetTap.
		return _tap;
	}
	
	public void enable(boolean on) {
		visible(true);
		// Only a change of state starts an animation; asking for the current state just forces
		// visibility.
		if (_enable==false) {
			if (on) {
				start(0,1.0f);
				_enable = true;
			}
		}
		if (_enable) {
			if (on==false) {
				start(4,1.0f);
				_enable = false;
			}
		}
	}
	public void resetTap(int type) {
		// Sound plays only when a tap was latched; type 1 or 2 picks the effect, and any other
		// type is silent.
		start(2, 0.1f);
		if (_tap==true) {
			if (1==type) {
				Sound.instance().play(R.raw.se_btn, false);
			}
			if (2==type) {
				Sound.instance().play(R.raw.se_btn_food, false);
			}
		}
		_tap = false;
	}
	
	public void update(long now,int touch,float tx,float ty) {
		if (_enable) {
			boolean		hit		= false;
			if (touch!=0) {
				
				float	x	= x();
				float	y	= y();
				// With center on, x 100, w() 80 and scale 0.5, the box is 40 wide and a touch hits
				// only for 80 < tx < 120; the edges never count.
				float	w	= w()*_baseScale;
				float	h	= h()*_baseScale;
	
				if (center()) {
					boolean		x1	= x-w/2<tx;
					boolean		x2	= tx<x+w/2;
					boolean		y1	= y-h/2<ty;
					boolean		y2	= ty<y+h/2;
					hit				= (x1&&x2)&&(y1&&y2);
				} else {
					boolean		x1	= x<tx;
					boolean		x2	= tx<x+w;
					boolean		y1	= y<ty;
					boolean		y2	= ty<y+h;
					hit				= (x1&&x2)&&(y1&&y2);
				}
			}
			if (1==touch) {
				//押した瞬間
				if (_tapStep==0) {
					_tapStep = 1;
					start(1, 0.1f);
				}
			}
			// A press becomes a tap only if the finger was still inside on the last touched frame;
			// leaving the box drops back to slot 2.
			if (1==_tapStep) {
				if (touch==0) {
					//タップ完了
					_tapStep = 0;
					_tap = true;
					start(3, 0.1f);
				} else {
					//押下中
					if (hit==false) {
						//押してたが範囲外になった
						_tapStep = 0;
						start(2, 0.1f);
					}
				}
			}
			// Touch 0 leaves hit false, so this also clears the step after a release.
			if (hit==false) {
				_tapStep = 0;
			}
		}
		// Runs even when disabled, so the slot 4 fade-out still plays.
		update(now);
	}
	
	
}
