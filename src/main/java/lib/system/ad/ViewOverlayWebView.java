/*
 * Embeds a WebView in a black frame at the bottom-left of this layout, shifted right by a spacer
 * and lifted by a ViewPadding below it. resume builds the view tree and its WebViewClient. pause
 * and destroy release the WebView and null it; after that, changeURL and setVisibility only record
 * state. setVisibility(VISIBLE) loads _toURL with the WebView hidden, and onPageFinished reveals
 * it unless onReceivedError flagged the load. Any navigation to a URL other than _toURL hides the
 * ad and is handed to another app through an ACTION_VIEW intent.
 */
package lib.system.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import lib.system.entry.UtilPos;
import lib.system.entry.UtilWithConext;

public class ViewOverlayWebView extends FrameLayout {

	private LinearLayout _child  = null;
	private WebViewClient _client = null;
	private String   _toURL   = null;
	/**
	 * Raised by onReceivedError and cleared by changeURL and by every setVisibility.
	 */
	private boolean  _error   = false;
	private ViewPadding _under  = null;
	private WebView  _webview = null;
	private LinearLayout _webviewFL = null;
	/**
	 * Starts at -9999, which no View visibility equals, so the first successful load after
	 * construction plays the pop-in.
	 */
	private int lastVisible = -9999;
	
	public ViewOverlayWebView() {
		super(UtilWithConext.staticContext());
	}

	/**
	 * Does nothing until resume has created _under; the width is fixed at 50.
	 */
	public void changeUnderPadding(int under_padding) {
		if ( _under != null ) {
			_under.change(50, under_padding);
			invalidate();
		}
	}
	
	/**
	 * The same URL changes nothing, and a null argument throws NullPointerException. On a hidden
	 * view the URL waits for setVisibility(VISIBLE).
	 */
	public void changeURL(String to_url) {
		if ( to_url.equals(_toURL) == false) {
			_toURL = to_url;
			_error = false;
			
			if ( _webview != null ) {
				if ( getVisibility() == View.VISIBLE ) {
					_webview.loadUrl(_toURL);
				}
			}
		}
	}

	private void create() {
		removeAllViews();
		
		// Declared final so the client's shouldOverrideUrlLoading can start activities with it.
		final Context context = UtilWithConext.staticContext();

		LinearLayout child = new LinearLayout(context);
		child.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		child.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		child.setOrientation(LinearLayout.HORIZONTAL);
		addView(child);

		_child = child;

		_client = new WebViewClient() {
			@Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After an error the page is blanked and hidden, but the black frame keeps its
                // visibility.
                if ( _error ) {
                	view.getSettings().setJavaScriptEnabled(false);
                    view.stopLoading();
                    view.loadUrl(null);
                    view.setVisibility(View.GONE);
                }
                else {
                	view.setVisibility(View.VISIBLE);

        			int visibility = getVisibility();
        			
        			// Play the pop-in animation only when the view has just become visible
        			if ( visibility == View.VISIBLE ) {
        				if ( visibility != lastVisible ) {
                			ScaleAnimation popIn = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                			popIn.setDuration(500);
                			popIn.setStartTime(System.currentTimeMillis());
                			popIn.setFillAfter(true);
                			view.startAnimation(popIn);
        				}
        			}

        			lastVisible = visibility;
                }
            }
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The WebView and its frame are hidden first. Navigation to exactly _toURL
				// re-shows the frame and returns false, so the WebView loads the page and
				// onPageFinished shows it. Any other URL returns true and goes to another app. If
				// _toURL is null, nothing opens and both views stay hidden.
				boolean result = true;
				view.setVisibility(View.GONE);
				if ( _webviewFL != null ) {
					_webviewFL.setVisibility(View.GONE);
				}
					
				// Links away from the ad page are opened in an external app
				if ( _toURL != null ) {
					if ( url.equals(_toURL) ) {
						super.shouldOverrideUrlLoading(view, url);
						// _webviewFL is set in resume before this client is attached, so it exists
						// here.
						_webviewFL.setVisibility(View.VISIBLE);
						result = false;
					}
					else {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							// If no app handles the URL, the exception is dropped: nothing opens
							// and the ad stays hidden.
							context.startActivity(intent);
						} catch (ActivityNotFoundException e) {}
						result = true;
					}
				}
				return result;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				_error = true;
			}
		};
	}

	public void destroy() {
		if (_webview != null) {
			_webview.clearCache(true);
			_webview.stopLoading();
			_webview.setWebChromeClient(null);
			_webview.setWebViewClient(null);
			_webview.destroy();
			_webview = null;
		}

		if ( _child != null ) {
			_child.removeAllViews();
			_child = null;
		}
		
		_client = null;
	}

	public void pause() {
		if (_webview != null) {
			_webview.clearCache(true);
			_webview.stopLoading();
			_webview.setWebChromeClient(null);
			_webview.setWebViewClient(null);
			_webview.destroy();
			_webview = null;
		}

		if ( _child != null ) {
			_child.removeAllViews();
			_child = null;
		}
		
		_client = null;
	}

	public void resume(int padding_x, int padding_y, int BASE_WEBVIEW_W, int BASE_WEBVIEW_H, int GAME_BASE_W) {
		Context context = UtilWithConext.staticContext();
		
		create();

        // Example: scale 2, BASE_WEBVIEW_W 320, BASE_WEBVIEW_H 50 and GAME_BASE_W 640 give a width
        // of 640 and a height of 320/640*50*2 = 50. The frame adds 2 to each size for a one-pixel
        // border.
        float WEBVIEW_W = BASE_WEBVIEW_W;
        
        float _scale = UtilPos.rg();
        int _webview_w = (int)(_scale*BASE_WEBVIEW_W);
        int _webview_h = (int)(WEBVIEW_W / GAME_BASE_W * BASE_WEBVIEW_H * _scale);

		View view_x_padding = new View(context);
		view_x_padding.setLayoutParams(new LinearLayout.LayoutParams(padding_x, 5));
		_child.addView(view_x_padding);

		LinearLayout surface = new LinearLayout(context);
		surface.setOrientation(LinearLayout.VERTICAL);
        surface.setBackgroundColor(Color.TRANSPARENT);
		_child.addView(surface);

		_webviewFL = new LinearLayout(context);
		_webviewFL.setOrientation(LinearLayout.HORIZONTAL);
		_webviewFL.setBackgroundColor(Color.BLACK);
		_webviewFL.setGravity(Gravity.CENTER);
		_webviewFL.setLayoutParams(new FrameLayout.LayoutParams(_webview_w + 2, _webview_h + 2));
		_webviewFL.setVisibility(View.GONE);
		surface.addView(_webviewFL);

		_webview = new WebView(context);
		// Integer percent; the example gives 640*100/641 = 99.
		_webview.setInitialScale(_webview_w*100 / (GAME_BASE_W+1));
		_webview.setLayoutParams(new LinearLayout.LayoutParams(_webview_w, _webview_h));
		
		_webview.getSettings().setJavaScriptEnabled(true);
		_webview.setVerticalScrollbarOverlay(true);

		_webview.setWebViewClient(_client);
		_webview.loadUrl(null);
		_webview.getSettings().setBuiltInZoomControls(false);
		_webview.getSettings().setSupportZoom(false);
		_webviewFL.addView(_webview);

		_under = new ViewPadding(padding_y);
		surface.addView(_under);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		_error = false;

		// Before resume or after pause, only this layout's own visibility changes.
		if (_webview != null && _webviewFL != null) {
			if (visibility != View.VISIBLE) {
				lastVisible = visibility;
				_webview.getSettings().setJavaScriptEnabled(false);
				_webview.stopLoading();
				_webview.loadUrl(null);
				_webview.setVisibility(View.GONE);
				_webviewFL.setVisibility(View.GONE);
			} else {
				_webview.getSettings().setJavaScriptEnabled(true);
				_webview.loadUrl(_toURL);
				// Left GONE until onPageFinished; meanwhile only the black frame shows.
				_webview.setVisibility(View.GONE);
				_webviewFL.setVisibility(View.VISIBLE);
			}
		}
	}
}
