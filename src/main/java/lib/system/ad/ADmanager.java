/*
 * Hosts seven ad and help views in one full-screen FrameLayout: the constructor adds each child
 * hidden, and update shows or hides them from numeric modes and a flag. pause, resume and destroy
 * forward the lifecycle to the web-view based children. update reads the fields into locals and
 * skips any section whose views destroy has nulled. Positions come from UtilPos.ox(), UtilPos.oy()
 * and UtilPos.rg() combined with fixed offsets.
 */
package lib.system.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

import lib.system.entry.UtilPos;

public class ADmanager extends FrameLayout {

	// =============================================

	private ViewInnerWebView	_helpFrame = null;
	private ViewBannerAdFrame	_bannerAdFrame = null;
	private ViewIconAdFrame1	_iconAdFrame = null;
	private ViewIconAdFrame2	_iconAdFrame2 = null;
	private ViewImobileAdBig	_imobile_big = null;
	private ViewImobileIcon		_imobile_icon = null;
	private ViewImobileBanner	_imobile_banner = null;

	// =============================================

	public ADmanager (Activity activity) {

		super(activity);

		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// ----------------------------------------------------------------------

		// iconAD-basic
		_iconAdFrame = new ViewIconAdFrame1();
		// Every child starts GONE; update reveals the ones selected by its arguments.
		_iconAdFrame.setVisibility(View.GONE);
		addView(_iconAdFrame);

		// iconAD-adathon
		_iconAdFrame2 = new ViewIconAdFrame2();
		_iconAdFrame2.setVisibility(View.GONE);
		addView(_iconAdFrame2);

		// bannerAD
		_bannerAdFrame = new ViewBannerAdFrame();
		_bannerAdFrame.setVisibility(View.GONE);
		_bannerAdFrame.changeURL("http://ad.game-server.example/apps/ojiland_android/ad.html");
		addView(_bannerAdFrame);

		// helpBtn
		_helpFrame = new ViewInnerWebView();
		_helpFrame.setVisibility(View.GONE);
		_helpFrame.changeURL("http://ad.game-server.example/apps/ojiland_android/webview.html");
		addView(_helpFrame);

		// imobile
		_imobile_big = new ViewImobileAdBig(activity);
		// ViewImobileAdBig ignores the one-argument setVisibility, so its Activity overload is
		// used here and in update.
		_imobile_big.setVisibility(activity, View.GONE);
		addView(_imobile_big);

		_imobile_icon = new ViewImobileIcon(activity);
		_imobile_icon.setVisibility(View.GONE);
		addView(_imobile_icon);

		_imobile_banner = new ViewImobileBanner(activity);
		_imobile_banner.setVisibility(View.GONE);
		addView(_imobile_banner);
	}

	// =============================================

	public void pause () {
		// Only the two web-view children take part in pause and resume.
		if (_helpFrame != null) {
			_helpFrame.pause();
		}
		if (_bannerAdFrame != null) {
			_bannerAdFrame.pause();
		}
	}

	// =============================================

	public void resume (Activity activity) {

		if (_bannerAdFrame != null) {
			_bannerAdFrame.resume();
		}
		if (_helpFrame != null) {
			// The help view sits at ox() + 400 × rg() and oy() + 283 × rg(); e.g. with ox 0, oy 0
			// and rg 1.5 it lands at (600, 424).
			float scale = UtilPos.rg();
			int ox = (int)(UtilPos.ox() + (400.0f * scale));
			int oy = (int)(UtilPos.oy() + (283.0f * scale));
			_helpFrame.resume(ox, oy, 240, 240, 320);
		}
	}

	// =============================================

	public void destroy () {

		// The SDK is notified before the three iMobile references are released; they are only
		// nulled here.
		ImobileSdkAd.activityDestory();
		_imobile_banner = null;
		_imobile_icon = null;
		_imobile_big = null;

		// Each field is nulled after destroy, so repeated destroy, pause, resume or update calls
		// skip it.
		if (_helpFrame != null) {
			_helpFrame.destroy();
			_helpFrame = null;
		}
		if (_bannerAdFrame != null) {
			_bannerAdFrame.destroy();
			_bannerAdFrame = null;
		}
		if (_iconAdFrame2 != null) {
			_iconAdFrame2.destroy();
			_iconAdFrame2 = null;
		}
		if (_iconAdFrame != null) {
			_iconAdFrame.destroy();
			_iconAdFrame = null;
		}
	}

	// =============================================

	public void update (Activity activity, int bannerAD, int iconAD, boolean webview, boolean interstitial) {

		// --------------------------------------------
		ViewIconAdFrame1	iconFrame1    = _iconAdFrame;
		ViewIconAdFrame2	iconFrame2    = _iconAdFrame2;
		ViewImobileIcon		imobileIcon   = _imobile_icon;

		// Runs only while all three icon views exist. Both frames are hidden and the iMobile icon
		// reset with changeAd(0, 0) first, so a mode with no branch here, such as 0 or 2, leaves
		// that state.
		if (iconFrame1 != null && iconFrame2 != null && imobileIcon != null) {

			iconFrame1.setVisibility(View.GONE);
			iconFrame2.setVisibility(View.GONE);
			imobileIcon.changeAd(0, 0);

			if (1 == iconAD) {
				int oy = (int)(UtilPos.oy() + (365.0f * UtilPos.rg()));
				imobileIcon.changeAd(1, oy);
			}
			// Modes 3 and 4 use the same frame and left offset and differ only in the vertical one
			// (290 vs 345 times rg()); e.g. ox 0, oy 0, rg 2 gives padding (120, 580) for mode 3.
			// The same oy goes to the iMobile icon.
			if (3 == iconAD) {
				int ox = (int)(UtilPos.ox() + ( 60.0f * UtilPos.rg()));
				int oy = (int)(UtilPos.oy() + (290.0f * UtilPos.rg()));
				iconFrame2.changePadding(ox, oy);
				iconFrame2.setVisibility(View.VISIBLE);
				imobileIcon.changeAd(3, oy);
			}
			if (4 == iconAD) {
				int ox = (int)(UtilPos.ox() + ( 60.0f * UtilPos.rg()));
				int oy = (int)(UtilPos.oy() + (345.0f * UtilPos.rg()));
				iconFrame2.changePadding(ox, oy);
				iconFrame2.setVisibility(View.VISIBLE);
				imobileIcon.changeAd(4, oy);
			}
			if (5 == iconAD) {
				int oy = (int)(UtilPos.oy() + (345.0f * UtilPos.rg()));
				imobileIcon.changeAd(5, oy);
			}
		}

		// --------------------------------------------
		ViewBannerAdFrame		bannerFrame = _bannerAdFrame;
		// Modes 1 and 2 load the same page and differ only in under padding (oy plus 103 × rg() vs
		// oy alone); 0 hides the banner, and any other value leaves its visibility as it was.
		if (bannerFrame != null) {
			if (1 == bannerAD) {
				bannerFrame.changeURL("http://ad.game-server.example/apps/ojiland_android/ad.html");
				int oy = (int)UtilPos.oy() + (int)(103.0f * UtilPos.rg());
				bannerFrame.changeUnderPadding(oy);
				bannerFrame.setVisibility(View.VISIBLE);
			}
			if (2 == bannerAD) {
				bannerFrame.changeURL("http://ad.game-server.example/apps/ojiland_android/ad.html");
				int oy = (int)UtilPos.oy();
				bannerFrame.changeUnderPadding(oy);
				bannerFrame.setVisibility(View.VISIBLE);
			}
			if (0 == bannerAD) {
				bannerFrame.setVisibility(View.GONE);
			}
		}

		// --------------------------------------------
		if (_imobile_big != null) {
			// Follows the flag on every call; each call with true reaches the SDK's showAd through
			// ViewImobileAdBig.
			_imobile_big.setVisibility(activity, interstitial ? View.VISIBLE : View.GONE);
		}
	}

	// =============================================

}
