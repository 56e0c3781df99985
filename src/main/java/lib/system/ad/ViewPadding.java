/*
 * A plain View used as a fixed-size spacer. The constructor makes it padding by padding, and
 * change resizes it with LinearLayout params, clamping a negative height to 0.
 */
package lib.system.ad;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import lib.system.entry.UtilWithConext;

@SuppressLint("ViewConstructor")
public class ViewPadding extends View {

	public ViewPadding(int padding) {
		super(UtilWithConext.staticContext());
		setLayoutParams(new ViewGroup.LayoutParams(padding, padding));
	}

	public void change(int padding_x, int padding_y) {
		if (padding_y <= 0) {
			padding_y = 0;
		}

		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(padding_x, padding_y);
		setLayoutParams(layout);
	}
}
