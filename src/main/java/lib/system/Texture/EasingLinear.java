/*
 * Returns progress clamped to 0..1; this is the fallback when a slot has no easing.
 */
package lib.system.Texture;

public class EasingLinear extends Easing {
	@Override
	public float doing(float now_delta) {
		if (now_delta<0.0f)				now_delta  = 0.0f;
		if (1.0f<now_delta)				now_delta  = 1.0f;
		return now_delta;
	}
}
