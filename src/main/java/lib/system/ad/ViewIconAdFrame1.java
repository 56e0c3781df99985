/*
 * Lays out three numbered icon buttons in a horizontal row anchored bottom-left, with a left
 * spacer before them and a bottom spacer under the row, and starts each button's download during
 * construction. _child keeps every view of the row so destroy can still reach the buttons after
 * the layouts are emptied. changePadding repositions the row by passing new values to the two
 * spacers.
 */
package lib.system.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.Vector;

import lib.system.entry.UtilPos;
import lib.system.entry.UtilWithConext;

public class ViewIconAdFrame1 extends FrameLayout {

	// ---------------------------------------------
	
	private Vector<View>	_child = null;
	private LinearLayout	_frame = null;
	private ViewPadding		_left = null;
	private ViewPadding		_under  = null;
	
	// ---------------------------------------------

	public ViewIconAdFrame1 () {

		super(UtilWithConext.staticContext());
		_child = new Vector<View>();

		Context	context = UtilWithConext.staticContext();

		float	ratio = UtilPos.rg();
		
		LinearLayout	back = new LinearLayout(context);
		back.setOrientation(LinearLayout.VERTICAL);
		back.setGravity(Gravity.LEFT | Gravity.BOTTOM);

		// Gap between buttons is 5 × ratio, truncated, e.g. ratio 1.5 gives 7.
		float	PADDING = 5.0f * ratio;
		
		_frame = new LinearLayout(context);
		_frame.setOrientation(LinearLayout.HORIZONTAL);
		_frame.setGravity(Gravity.LEFT | Gravity.BOTTOM);

		// Initial left spacer is 180 × ratio until changePadding replaces it.
		_left = new ViewPadding((int)(180.0f * ratio));
		ViewIconAdButton	button1 = new ViewIconAdButton(1, ratio);
		View				padding1 = new ViewPadding((int)PADDING);
		ViewIconAdButton	button2 = new ViewIconAdButton(2, ratio);
		View				padding2 = new ViewPadding((int)PADDING);
		ViewIconAdButton	button3 = new ViewIconAdButton(3, ratio);
		
		button1.start();
		button2.start();
		button3.start();
		
		_child.add(_left);
		_child.add(button1);
		_child.add(padding1);
		_child.add(button2);
		_child.add(padding2);
		_child.add(button3);
		
		_frame.addView(_left);
		_frame.addView(button1);
		_frame.addView(padding1);
		_frame.addView(button2);
		_frame.addView(padding2);
		_frame.addView(button3);

		back.addView(_frame);
		
		// Starts at 0 whatever the ratio.
		_under = new ViewPadding((int)(0.0f * ratio));
		back.addView(_under);

		addView(back);
	}

	// ---------------------------------------------

	public void changePadding (int left_padding, int under_padding) {
		
		// The fixed 15 is the other value given to both spacers.
		_left.change(left_padding, 15);
		_under.change(15, under_padding);

		this.invalidate();
	}
	
	// ---------------------------------------------

	public void destroy () {

		// Views are detached first; the buttons are then destroyed through _child, since _frame
		// has been emptied.
		removeAllViews();

		_under = null;
		
		if (_frame != null) {
			_frame.removeAllViews();
			_frame = null;
		}

		if (_child != null) {
			int count = _child.size();
			for (int i = 0; i < count; ++i) {
				View	child = _child.get(i);
				// Only ViewIconAdButton entries need destroy; the spacers are just dropped with
				// the list.
				if (child instanceof ViewIconAdButton) {
					((ViewIconAdButton)child).destroy();
				}
			}
			_child.clear();
			_child = null;
		}
	}

	// ---------------------------------------------
	
}
