/*
 * Returns 1 - (1 - t)^4 after clamping t to 0..1, so 0.5 gives 0.9375.
 */
package lib.system.Texture;

public class EasingExpoIn extends Easing {
	@Override
	public float doing(float now_delta) {
		if (now_delta<0.0f)				now_delta  = 0.0f;
		if (1.0f<now_delta)				now_delta  = 1.0f;
		float		temp	= 1.0f-now_delta;
		return (1.0f - temp * temp * temp * temp);
	}
}
