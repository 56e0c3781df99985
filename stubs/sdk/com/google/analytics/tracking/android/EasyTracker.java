// Stand-in for Google Analytics v3's EasyTracker: one shared Tracker that only records.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
    private static EasyTracker instance;
    private static Context owner;
    public int started;

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null || owner != context) instance = new EasyTracker(); // fresh per app
        owner = context;
        return instance;
    }

    public void activityStart(Activity a) { started++; }

    public void activityStop(Activity a) { started--; }
}
