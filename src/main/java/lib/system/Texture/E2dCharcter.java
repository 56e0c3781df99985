/*
 * Registers each new sprite with its render helper and numbers it from a synchronized counter
 * starting at 1. Destroy unregisters it.
 */
package lib.system.Texture;

public class E2dCharcter extends E2dKeyFrame {
	
	private static int _unique_key_manageid	= 0;
	
	private static synchronized int nextUnique() {
		_unique_key_manageid++;
		return _unique_key_manageid;
	}
	
	public E2dCharcter(RenderHelper screen,boolean firstVisible) {
		super(screen);
		_unique	= nextUnique();
		init();
		visible(firstVisible);
		screen.add(this);
	}
	public void destroy() {
		visible(false);
		RenderHelper		rh	= getRenderHelper();
		if (rh!=null) {
			rh.remove(this);
			rh.zSortRequest();
		}
		// Runs last because it drops the helper reference used above.
		super.destroy();
	}

	private int			_unique	= 0;
	public int unique() {
		return _unique;
	}

}
