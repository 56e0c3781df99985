// Stand-in for the i-mobile ad SDK (not on Maven Central). It never delivers an ad: nothing is
// shown, and a registered listener hears onFailed, posted on the main looper.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class ImobileSdkAd {
    public static void registerSpotInline(Activity a, String publisher, String media, String spot) {}

    public static void registerSpotFullScreen(Activity a, String publisher, String media, String spot) {}

    public static void start(String spot) {}

    public static void setImobileSdkAdListener(String spot, ImobileSdkAdListener l) {
        new Handler(Looper.getMainLooper()).post(() -> l.onFailed(FailNotificationReason.UNKNOWN));
    }

    public static void showAd(Activity a, String spot) {}

    public static void showAd(Activity a, String spot, ViewGroup layer) {}

    public static void showAd(Activity a, String spot, ViewGroup layer, ImobileIconParams p) {}

    public static void activityDestory() {}
}
