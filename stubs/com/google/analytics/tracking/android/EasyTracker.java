// Stand-in for Google Analytics v2's com.google.analytics.tracking.android.EasyTracker (SDK not served):
// hands out one tracker that sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public final class EasyTracker {

    private static EasyTracker instance;
    private static Tracker tracker;

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public static Tracker getTracker() {
        if (tracker == null) {
            tracker = new Tracker();
        }
        return tracker;
    }

    public void setContext(Context context) {
    }

    /**
     * Empty in this stub, as is activityStop; the real EasyTracker tracks both.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
