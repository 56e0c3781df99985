package lib.system.ad;

import lib.system.entry.UtilPos;

/**
 * Banner webview spanning the game width at the left offset, 50 units high.
 */
public class ViewBannerAdFrame extends ViewOverlayWebView{

	// =============================================
	
	public void resume () {
		
		float sw = UtilPos.gameScreenW();
		super.resume((int)UtilPos.ox(),
				0, (int)sw, 50, 320);
	}

	// =============================================
	
}
