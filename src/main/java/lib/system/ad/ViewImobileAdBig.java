/*
 * Wraps an ImobileSdkAd full-screen spot: the constructor registers it and starts loading, and the
 * Activity overload of setVisibility asks the SDK to show the ad whenever VISIBLE is passed. The
 * plain setVisibility(int) is overridden to do nothing, so only the two-argument form changes this
 * frame's visibility.
 */
package lib.system.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

public class ViewImobileAdBig extends FrameLayout {

	// ================================================
	
	private final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	private final String MEDIA_ID = "YOUR_MEDIA_ID";
	private final String SPOT_ID = "YOUR_SPOT_ID";
							   
	// ================================================
	
	public ViewImobileAdBig (Activity activity) {
		
		super(activity);
		
    	// iMobile広告の設定
        ImobileSdkAd.registerSpotFullScreen(activity, PUBLISHER_ID, MEDIA_ID, SPOT_ID);
        
        // Spotの読み込みを開始
        ImobileSdkAd.start(SPOT_ID);

	}

	// ================================================
	
	public void setVisibility (Activity activity, int value) {

		super.setVisibility(value);
		if (value == View.VISIBLE) {
			ImobileSdkAd.showAd(activity, SPOT_ID);
		}

	}

	// ================================================
	
	@Override
	@Deprecated
	public void setVisibility (int value) {
		
	}

	// ================================================


}
