/*
 * Wraps one overlay web view loaded from the URL given to the constructor, sized in resume to the
 * game screen area, and forwards pause, resume, destroy and visibility to it. Both the web view's
 * touch listener and this frame's onTouchEvent claim ACTION_DOWN, so a press that reaches them is
 * consumed here.
 */
package lib.system.ad;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import lib.system.entry.UtilPos;
import lib.system.entry.UtilWithConext;

@SuppressLint("ViewConstructor")
public class ViewEndingFrame extends FrameLayout {

	// ==============================================

	private ViewOverlayWebView	_ending = null;

	// ==============================================

	public ViewEndingFrame (String url) {

		super(UtilWithConext.staticContext());

		_ending = new ViewOverlayWebView();
		_ending.changeURL(url);

		_ending.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true only for ACTION_DOWN claims the press; for other actions false
				// lets the web view handle them itself.
				return (event.getAction() == MotionEvent.ACTION_DOWN);
			}
		});
		this.addView(_ending);
	}

	// ==============================================

	public void destroy () {

		// Nulling the field makes later pause, resume and setVisibility calls skip the web view.
		if (_ending != null) {
			_ending.destroy();
			_ending = null;
		}
	}

	// ==============================================
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return (event.getAction() == MotionEvent.ACTION_DOWN);
	}


	// ==============================================

	public void pause () {

		if (_ending != null) {
			_ending.pause();
		}

	}

	// ==============================================

	public void resume () {

		if (_ending != null) {

			int	ox = (int)UtilPos.ox();
			int oy = (int)UtilPos.oy();
			int	sw = UtilPos.gameScreenW();
			int	sh = UtilPos.gameScreenH();

			// The web view covers ox(), oy() with gameScreenW × gameScreenH.
			_ending.resume(ox, oy, sw, sh, 320);

		}
	}

	// =======================================================
	
	@Override
	public void setVisibility(int value) {
		super.setVisibility(value);
		if (_ending != null) {
			_ending.setVisibility(value);
		}
	}
	
	// ==============================================

}
