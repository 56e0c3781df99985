/*
 * An image button, numbered at construction, that downloads its icon from a fixed base path plus
 * that number and ".png" on a background thread. When clicked, it opens the matching ".html" page
 * through an ACTION_VIEW intent. start must be called to begin the download; until the image
 * arrives and is set on the UI thread, _canPress stays false and clicks do nothing. destroy clears
 * the image and the click listener.
 */
package lib.system.ad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import lib.system.entry.UtilWithConext;

@SuppressLint("ViewConstructor")
public class ViewIconAdButton extends ImageView implements View.OnClickListener {

	// ===================================================

	private final static String GOTO = "http://ad.game-server.example/apps/ojiland_android/homeicon";
	private final static String PATH = "http://ad.game-server.example/apps/ojiland_android/img/homeicon";

	/**
	 * Side length before scaling; the constructor multiplies it by ratio, e.g. ratio 1.5 gives 150
	 * × 150.
	 */
	private final static int SIZE = 100;

	// ===================================================

	private int			_number = 0;
	/**
	 * Set only on the UI thread after a successful download, so a failed download leaves clicks
	 * ignored.
	 */
	private boolean		_canPress = false;

	// ===================================================

	public ViewIconAdButton (int number, float ratio) {
		super(UtilWithConext.staticContext());

		_number = number;

		setLayoutParams(new ViewGroup.LayoutParams((int)(SIZE * ratio), (int)(SIZE * ratio)));
		setOnClickListener(this);
	}

	// ===================================================

	public void destroy () {

		setImageDrawable(null);
		setOnClickListener(null);
	}

	// ===================================================

	@Override
	public void onClick(View element) {

		if (_canPress) {
			try {
				// For number 2 the target is GOTO followed by "2.html"; any failure to start the
				// activity is only printed.
				Uri uri = Uri.parse(GOTO + _number + ".html");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// ==============================================

	public void start () {
		// Each call starts a new thread; with number 3 it fetches PATH followed by "3.png".
		Thread	t = new Thread(new LoadAsync(PATH + _number + ".png"), "ViewIconAdButton");
		t.start();

	}

	// ===================================================

	class LoadAsync implements Runnable {

		private String _url = "";

		public LoadAsync (String url) {

			_url = url;
		}

		@Override
		public void run() {
			InputStream is = null;
			Drawable drawable = null;
			try{
				URL url = new URL(_url);
				URLConnection conn = url.openConnection();
				// 30 second read and connect timeouts bound how long the thread can block.
				conn.setReadTimeout(30000);
				conn.setConnectTimeout(30000);
				conn.connect();
				is = conn.getInputStream();
				// createFromStream gives null for data it cannot decode, which, like a network
				// error, leaves the button without an image and unpressable.
				drawable = Drawable.createFromStream(is, "");
				is.close();
			}catch(MalformedURLException e){
				drawable = null;
			}catch(IOException e){
				drawable = null;
			}
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					drawable = null;
				}
			}
			if(drawable != null){
				final Drawable D = drawable;
				// The drawable and the flag are set through a handler on the main looper, since
				// views may only be changed on the UI thread.
				Handler	uiHandler = new Handler(getContext().getMainLooper());
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						ViewIconAdButton.this.setImageDrawable(D);
						_canPress = true;
					}
				});
			}
		}
	}

	// ===================================================

}
