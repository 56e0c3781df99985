/*
 * Resumes the inherited overlay web view at UtilPos.ox(), 0, gameScreenW wide, with fixed values
 * 50 and 320.
 */
package lib.system.ad;

import lib.system.entry.UtilPos;

public class ViewBannerAdFrame extends ViewOverlayWebView{

	// =============================================
	
	public void resume () {
		
		super.resume((int)UtilPos.ox(),
				0, UtilPos.gameScreenW(), 50, 320);
	}

	// =============================================
	
}
