// Stand-in for the i-mobile ad SDK's listener; callers subclass it and call super.
package jp.co.imobile.sdkads.android;

public abstract class ImobileSdkAdListener {
    public void onAdReadyCompleted() {}

    public void onFailed(FailNotificationReason reason) {}
}
