package lib.system.Texture;

/**
 * Maps linear progress from 0 to 1 onto eased progress for a tween.
 */
abstract public class Easing {
	public abstract float doing(float now_delta);
}
