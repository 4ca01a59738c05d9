// Stand-in for Google Analytics v2's com.google.analytics.tracking.android.Tracker (SDK not served):
// takes the hits and sends none.
package com.google.analytics.tracking.android;

public class Tracker {

    public void trackEvent(String category, String action, String label, Long value) {
    }

    public void trackView(String appScreen) {
    }

    public void trackTransaction(Transaction transaction) {
    }
}
