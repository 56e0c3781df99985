/*
 * Callback a FadeValue runs once when its current fade is released.
 */
package lib.system.core;

public interface FunctionalViewListenar {
	public void onFadeEnd();
}
