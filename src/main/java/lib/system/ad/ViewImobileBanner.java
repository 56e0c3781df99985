/*
 * Hosts an inline banner ad in a white box as wide as UtilPos.gameScreenW() and 100 high, both
 * multiplied by UtilPos.rg(). The constructor registers, starts and shows the spot into this view.
 * Its listener hides the view if loading fails.
 */
package lib.system.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

import lib.system.entry.UtilPos;

public class ViewImobileBanner extends FrameLayout
{
	private final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	private final String MEDIA_ID = "YOUR_MEDIA_ID";
	private final String SPOT_ID = "YOUR_SPOT_ID";

	/**
	 * Holds the visibility the caller last asked for, so the ready callback can restore it. It
	 * starts as GONE, so onAdReadyCompleted sets nothing until setVisibility(VISIBLE) is called.
	 */
	private int _visibility = View.GONE;
	
	public ViewImobileBanner(final Activity activity)
	{
		super(activity);
		
        float scale = UtilPos.rg();

        LayoutParams params = new FrameLayout.LayoutParams((int)(UtilPos.gameScreenW() * scale), (int)(100 * scale));
        
        this.setLayoutParams(params);
        this.setBackgroundColor(Color.WHITE);

        ImobileSdkAd.registerSpotInline(activity, PUBLISHER_ID, MEDIA_ID, SPOT_ID);
        ImobileSdkAd.start(SPOT_ID);
        
        ImobileSdkAd.setImobileSdkAdListener(SPOT_ID, new ImobileSdkAdListener()
		{
        	@Override
        	public void onAdReadyCompleted()
        	{
        		super.onAdReadyCompleted();
        		if (_visibility == VISIBLE) {
        			// Calls FrameLayout's setVisibility directly so that _visibility is not
        			// rewritten.
        			ViewImobileBanner.super.setVisibility(VISIBLE);
        		}
        	}
        	
            @Override
            public void onFailed(FailNotificationReason reason)
            {
            	ViewImobileBanner.super.setVisibility(GONE);
            }
		});
        
        ImobileSdkAd.showAd(activity, SPOT_ID, this);
	}

	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		_visibility = visibility;
	}
}
