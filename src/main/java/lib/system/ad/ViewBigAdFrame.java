/*
 * Shows an overlay web view three quarters of the game width wide, centred horizontally, with a
 * plain View as a tap target that hides the whole frame when clicked. resume builds that button
 * layout, and pause and destroy remove and release it. setVisibility keeps the layout in step with
 * the frame.
 */
package lib.system.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import lib.system.entry.UtilPos;
import lib.system.entry.UtilWithConext;

public class ViewBigAdFrame extends ViewOverlayWebView implements View.OnClickListener{

	// =======================================================
	
	LinearLayout _buttonLayout = null;
	ViewPadding _buttonPY = null;
	
	// =======================================================

	@Override
	public void destroy () {
		if (_buttonLayout != null) {
			_buttonLayout.removeAllViews();
			_buttonLayout = null;
		}
		_buttonPY = null;
	
		super.destroy();
	}
	
	// =======================================================

	@Override
	public void onClick(View v) {
		// Hides this frame and, through the override below, its button layout.
		this.setVisibility(View.GONE);
	}
	
	// =======================================================
	
	@Override
	public void pause () {

		if (_buttonLayout != null) {
			_buttonLayout.removeAllViews();
			_buttonLayout = null;
		}
		_buttonPY = null;
		
		super.pause();
	}
	
	// =======================================================
	
	public void resume () {
		
		float sw = UtilPos.gameScreenW();
		float ox = UtilPos.ox();
		float scale = UtilPos.rg();

		// The x offset centres the three-quarter-width view: with gameScreenW 480, ox 0 and rg() 1
		// it is (480 − 360) × 0.5 = 60.
		super.resume((int)(ox + ((sw - 0.75f * sw) * 0.5f * scale)),
				0, (int)(sw * 0.75f), 250, 300);

		Context context = UtilWithConext.staticContext();

		// -----------------------------------------
	
		LinearLayout LL = new LinearLayout(context);
		LL.setLayoutParams(new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LL.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		LL.setOrientation(LinearLayout.VERTICAL);

		this.addView(LL);

		// -----------------------------------------
		int width  = (int)sw;
		// height applies the 250/300 ratio to the full game width and multiplies by rg(); e.g.
		// width 480 with rg() 1 gives 400, so y = oy() + 400 − 75.
		int height = (int)(width / 300.0f * 250.0f * scale);
		int y = (int)(UtilPos.oy() + height - (75.0f * scale));
		
		View button = new View(context);
		// The button is 75 × rg() on each side and goes in before the ViewPadding, both stacked
		// vertically and aligned bottom-right.
		button.setLayoutParams(new LinearLayout.LayoutParams((int)(75.0f * scale), (int)(75.0f * scale)));
		button.setOnClickListener(this);
		LL.addView(button);

		_buttonPY = new ViewPadding(y);
		LL.addView(_buttonPY);

		_buttonLayout = LL;
	}

	// =======================================================
	
	@Override
	public void setVisibility(int value) {
		super.setVisibility(value);
		// The layout is null before resume and after pause or destroy, so only the frame itself
		// changes then.
		if (_buttonLayout != null) {
			_buttonLayout.setVisibility(value);
		}
	}
	
	// =======================================================

}
