/*
 * Shows five icon ads in two rows: three in _layer1 and two in _layer2. In the constructor, each
 * icon is requested from ImobileSdkAd into its own square container. Both rows start hidden.
 * changeAd shows at most one row, chosen by a type code, and places it a caller-given height above
 * the screen bottom. After destroy both rows are null, so changeAd must not be called again.
 */
package lib.system.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import jp.co.imobile.sdkads.android.ImobileIconParams;
import jp.co.imobile.sdkads.android.ImobileSdkAd;

import lib.system.entry.UtilPos;

public class ViewImobileIcon extends FrameLayout
{
	private final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	private final String MEDIA_ID     = "YOUR_ICON_MEDIA_ID";
	private final String SPOT_ID      = "YOUR_ICON_SPOT_ID";
	
	private FrameLayout _layer1 = null;
	private FrameLayout _layer2 = null;
	
	public ViewImobileIcon(Activity activity)
	{
		super(activity);
		
        ImobileSdkAd.registerSpotInline(activity, PUBLISHER_ID, MEDIA_ID, SPOT_ID);
        ImobileSdkAd.start(SPOT_ID);
        
        float scale = UtilPos.rg();

        // With scale 2, w is 220: each container is 440 square while the icon view width is 220.
        // Icon x offsets step by 110*scale, the same as w.
        int w = (int)((110)*scale);
        int x = (int)UtilPos.ox()-w;
        int y = (int)UtilPos.oy()-w;
        
        ImobileIconParams params = new ImobileIconParams();
        params.setIconNumber(1);
        params.setIconTitleShadowEnable(false);
        params.setIconTitleFontColor("#000000");
        params.setIconTitleEnable(false);
        params.setIconViewLayoutWidth(w);
		
        _layer1 = new FrameLayout(activity);
        _layer1.setVisibility(View.GONE);

        _layer1.setTranslationY(y + 150*scale);
        _layer1.addView(createIcon(activity, w*2, x +  50*scale, params));
        _layer1.addView(createIcon(activity, w*2, x + 160*scale, params));
        _layer1.addView(createIcon(activity, w*2, x + 270*scale, params));
        addView(_layer1);
        
        _layer2 = new FrameLayout(activity);
        _layer2.setVisibility(View.GONE);
        _layer2.setTranslationY(y + 155*scale);
        _layer2.addView(createIcon(activity, w*2, x + 440*scale, params));
        _layer2.addView(createIcon(activity, w*2, x + 550*scale, params));
        addView(_layer2);
	}
	
	/**
	 * The same params object is passed for every icon.
	 */
	private FrameLayout createIcon(Activity activity, int w, float x, ImobileIconParams params)
	{
		FrameLayout layer = new FrameLayout(activity);
		layer.setLayoutParams(new FrameLayout.LayoutParams(w, w));
		layer.setTranslationX((int)x);
		ImobileSdkAd.showAd(activity, SPOT_ID, layer, params);
		return layer;
	}

	/**
	 * Type 0 hides everything. Types 1 and 5 show the three-icon row at x 40*scale or 5*scale.
	 * Types 3 and 4 show the two-icon row at x 0. Other types change nothing. Y is
	 * gameScreenH()*scale - height - 100*scale; for example, 1280*1 - 200 - 100 = 980.
	 */
	public void changeAd(int type, int height)
	{
        float scale = UtilPos.rg();
        
		if ( 0 == type ) {
			setVisibility(View.GONE);
			_layer1.setVisibility(View.GONE);
			_layer2.setVisibility(View.GONE);
		}
		else if ( 1 == type ) {
			setVisibility(View.VISIBLE);
			// bringToFront keeps the shown row drawn above the other one.
			_layer1.bringToFront();
			_layer2.setVisibility(View.GONE);
			_layer1.setVisibility(View.VISIBLE);
			_layer1.setTranslationX((40*scale));
			_layer1.setTranslationY(UtilPos.gameScreenH()*scale - height - (100*scale));
		}
		else if ( 3 == type ) {
			setVisibility(View.VISIBLE);
			_layer2.bringToFront();
			_layer1.setVisibility(View.GONE);
			_layer2.setVisibility(View.VISIBLE);
			_layer2.setTranslationX(0);
			_layer2.setTranslationY(UtilPos.gameScreenH()*scale - height - (100*scale));
		}
		else if ( 4 == type ) {
			setVisibility(View.VISIBLE);
			_layer2.bringToFront();
			_layer1.setVisibility(View.GONE);
			_layer2.setVisibility(View.VISIBLE);
			_layer2.setTranslationX(0);
			_layer2.setTranslationY(UtilPos.gameScreenH()*scale - height - (100*scale));
		}
		else if ( 5 == type ) {
			setVisibility(View.VISIBLE);
			_layer1.bringToFront();
			_layer2.setVisibility(View.GONE);
			_layer1.setVisibility(View.VISIBLE);
			_layer1.setTranslationX((5*scale));
			_layer1.setTranslationY(UtilPos.gameScreenH()*scale - height - (100*scale));
		}
	}
	
	public void destroy()
	{
		// The null checks let destroy run twice, though activityDestory is called each time.
		if ( _layer1 != null ) {
			_layer1.removeAllViews();
			_layer1 = null;
		}

		if ( _layer2 != null ) {
			_layer2.removeAllViews();
			_layer2 = null;
		}

		ImobileSdkAd.activityDestory();
	}
}
