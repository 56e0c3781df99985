// Stand-in for the i-mobile ad SDK's failure reason (the SDK is not on Maven Central).
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason { UNKNOWN }
