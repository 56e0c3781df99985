/*
 * Wraps a full-screen ad spot in a view. The constructor registers and starts the spot through
 * ImobileSdkAd, and setVisibility(Activity, int) requests the ad each time the view is made
 * visible.
 */
package lib.system.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

public class ViewImobileAdWall extends FrameLayout
{
	private final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	private final String MEDIA_ID     = "YOUR_MEDIA_ID";
	private final String SPOT_ID      = "YOUR_SPOT_ID";
	
	public ViewImobileAdWall(Activity activity)
	{
		super(activity);
		
		ImobileSdkAd.registerSpotFullScreen(activity, PUBLISHER_ID, MEDIA_ID, SPOT_ID);
		ImobileSdkAd.start(SPOT_ID);
	}
	
	// Ignored; use setVisibility(Activity, int) so the ad can be shown.
	@Deprecated
	@Override
	public void setVisibility(int visibility)
	{
	}
	
	public void setVisibility(Activity activity, int visibility)
	{
		// Hiding only changes this view's own visibility; nothing is sent to ImobileSdkAd.
		super.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			ImobileSdkAd.showAd(activity, SPOT_ID);
		}
	}
}
