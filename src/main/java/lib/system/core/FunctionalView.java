/*
 * Full-screen overlay that tints its FrameLayout through one ImageView whose background mixes
 * three independent FadeValue layers: effect, scene and resume. update, called once per frame,
 * advances all three, blends them and posts the result to the main looper only when the colour or
 * alpha changed. The resume layer holds the screen black until TextureManager reports textures
 * ready, then fades in over two seconds.
 */
package lib.system.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.ImageView;

import lib.system.Texture.TextureManager;

public class FunctionalView extends FrameLayout{
	
	private ImageView _fadeFrame;
	private float _lastAlpha;
	private int _lastColor;
	private FadeValue _effectFade;

	private FadeValue _sceneFade;

	private FadeValue _resumeFade;

	private boolean _resume;
	
	public FunctionalView(Context context){
		super(context);
		this.setBackgroundColor(Color.argb(0, 0, 0, 0));
		
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		_fadeFrame = new ImageView(context);
		_fadeFrame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		_fadeFrame.setBackgroundColor(Color.argb(0, 0, 0, 0));
		this.addView(_fadeFrame);
		
		// With no duration these take effect at once: the effect layer clear, the scene and resume
		// layers opaque black.
		_effectFade = new FadeValue(FadeValue.EFFECT_BLACKIN);
		_sceneFade = new FadeValue(FadeValue.EFFECT_BLACKOUT);
		_resumeFade = new FadeValue(FadeValue.EFFECT_BLACKOUT);
		// -1 matches no real value, so the first update always posts a colour.
		_lastAlpha = -1.0f;
		_lastColor = -1;
		_resume = true;

	}
	
	public void destroy(){
		
		if(null != _effectFade){
			_effectFade.destroy();
		}
	}

	public boolean isWakeup(){
		boolean wakeup = false;
		
		if(null != _effectFade){
			wakeup |= _effectFade.isWakeup();
		}
		
		if(null != _sceneFade){
			wakeup |= _sceneFade.isWakeup();
		}
		
		if(null != _resumeFade){
			wakeup |= _resumeFade.isWakeup();
		}
		
		return wakeup;
	}
	
	/**
	 * Blacks the screen at once and makes the next updates wait for textures before fading back
	 * in.
	 */
	public void pause(){
		
		if(null != _resumeFade){
			_lastAlpha = -1.0f;
			_lastColor = -1;
			_resumeFade.setFade(FadeValue.EFFECT_BLACKOUT,null,0);
			_resume = true;
		}
	}
	
	public void resume(){
		_lastAlpha = -1.0f;
		_lastColor = -1;
		_resume = true;
	}
	
	public boolean setEffectFade(int type , FunctionalViewListenar listenar , int msec){
		if(null != _effectFade){
			return _effectFade.setFade(type,listenar,msec);
		}
		return false;
	}
	
	public boolean setResumeFade(int type , FunctionalViewListenar listenar , int msec){
		if(null != _resumeFade){
			return _resumeFade.setFade(type,listenar,msec);
		}
		return false;
	}
	
	public boolean setSceneFade(int type , FunctionalViewListenar listenar , int msec){

		if(null != _sceneFade){
			return _sceneFade.setFade(type,listenar,msec);
		}
		return false;
	}
	
	
	public void update(){
		
		float alpha = 0.0f;
		int R = 0;
		int G = 0;
		int B = 0;

		// While textures are not ready the resume fade is requested as BLACKOUT again, which
		// setFade ignores as a repeat.
		if(_resume){
			if(TextureManager.instance().chkTexSafe()){
				_resume = false;
				_resumeFade.setFade(FadeValue.EFFECT_BLACKIN,null,2000);
			}
			else{
				_resumeFade.setFade(FadeValue.EFFECT_BLACKOUT,null,0);
			}
		}

	
		if(null != _effectFade){
			_effectFade.update();
			final float a = _effectFade.resultAlpha();
			final int c = _effectFade.color();
			// Each fade adds its colour premultiplied by its alpha; the sums are divided by the
			// summed alpha below, so the overlay keeps the fades' own colour.
			R += (int)( ((c>>16)&0xFF)*a);
			G += (int)( ((c>>8)&0xFF)*a);
			B += (int)( (c&0xFF)*a);
			alpha += a;
		}
		
		if(null != _sceneFade){
			_sceneFade.update();
			final float a = _sceneFade.resultAlpha();
			final int c = _sceneFade.color();
			R += (int)( ((c>>16)&0xFF)*a);
			G += (int)( ((c>>8)&0xFF)*a);
			B += (int)( (c&0xFF)*a);
			alpha += a;
		}
		
		if(null != _resumeFade){
			_resumeFade.update();
			final float a = _resumeFade.resultAlpha();
			final int c = _resumeFade.color();
			R += (int)( ((c>>16)&0xFF)*a);
			G += (int)( ((c>>8)&0xFF)*a);
			B += (int)( (c&0xFF)*a);
			alpha += a;
		}

		boolean changed = false;

		// Example: black and white both at 0.5 sum to R 127 and alpha 1.0, giving opaque grey 127;
		// the division uses the unclamped sum and clamping follows.
		if(0.0f < alpha){ R = (int)(R / alpha); G = (int)(G / alpha); B = (int)(B / alpha); }
		if(alpha < 0.0f)alpha = 0.0f;
		if(1.0f < alpha)alpha = 1.0f;
		
		// Alpha is compared in thousandths, so changes below 0.001 post nothing.
		final int QA = (int)(_lastAlpha * 1000.0f);
		final int QB = (int)(alpha * 1000.0f);
		if(QA != QB){
			_lastAlpha = alpha;
			changed = true;
		}

		final int color = ((R & 0xFF)<<16)|((G & 0xFF)<<8)|(B & 0xFF);
		if(_lastColor != color){
			_lastColor = color;
			changed = true;
		}
		
		if(changed){
			// The runnable reads the fields when it runs, so queued posts all apply the latest
			// colour.
			new Handler(this.getContext().getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					final int C = _lastColor & 0x00FFFFFF;
					// Alpha 1.0 becomes 0xFF in the top byte.
					final int D = ((int)(_lastAlpha * 255.0f) & 0xFF)<< 24;
					_fadeFrame.setBackgroundColor(C|D);
					_fadeFrame.invalidate();
				}
			});
		}
		
	}
}
