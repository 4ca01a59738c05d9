/*
 * Holds a single static Google Analytics tracker that initTracker creates once. Every sending
 * method checks it first, and when it is null the method logs an error and drops the hit. handle
 * builds an event from category, action, optional label and optional value. It also counts sent
 * events in a time window and, past a threshold, stores the count in preferences and reports a
 * diagnostic exception.
 */
package co.syvizo.modules.analytics;

import android.content.Context;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.exceptions.GoogleAnalyticsTenMinutesException;
import co.syvizo.exceptions.GoogleAnalyticsThirtyMinutesException;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

/**
 * Wrapper class for the Google Analytics Service
 */
public class ProductAnalytics {

    private static final LLog LOG = LLog.getLogger(ProductAnalytics.class);

    /**
     * This stays null until initTracker runs, and tryGetTracker exposes it as is.
     */
    private static Tracker tracker;

    /**
     * Synchronized together with the null check, so concurrent first calls create only one
     * tracker. Later calls ignore their context.
     */
    public static synchronized void initTracker(Context application) {
        if (tracker == null) {
            GoogleAnalytics googleAnalyticsInstance = GoogleAnalytics.getInstance(application);
            tracker = googleAnalyticsInstance.newTracker("UA-00000000-0");
            tracker.enableAdvertisingIdCollection(true);
        }
    }

    public static void setScreenName(String screenName) {
        if(tracker == null) {
            LOG.e("Tracker is NULL, cant set screen name to " + screenName);
        } else {
            tracker.setScreenName(screenName);
        }
    }

    /**
     * Returns null if {@link ProductAnalytics#initTracker(Context)} was not called before.
     */
    public static Tracker tryGetTracker() {
        return tracker;
    }

    /** All in one method, handling every value of an GA Event */
    public static void handle(String cat, String action, Object label, Integer value) {
        // Logged before the tracker check, so an event also shows up in the log when it is
        // dropped.
        LOG.i("CAT: " + cat + " | ACTION: " + action + " | LABEL: " + label + " | VALUE: " + value);

        if(tracker == null) {
            LOG.e("Tracker not initialized, check call order for: " + cat + " | " + action + " | " + label);
        } else {
            HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder(cat, action);
            if(label != null) {
                // Any object is accepted and converted with String.valueOf; for example, an
                // Integer 7 becomes the label "7".
                eventBuilder.setLabel(String.valueOf(label));
            }

            if(value != null) {
                eventBuilder.setValue(value);
            }

            tracker.send(eventBuilder.build());

            // Only events actually sent are counted. Events dropped for a null tracker never reach
            // this line.
            trackEventCount++;

            if(trackEventCountStarted == 0) {
                // The window starts with the first sent event after a process start, or after the
                // last reset.
                trackEventCountStarted = System.currentTimeMillis();
            }

            //10min
            if(trackEventCount > 500 && (trackEventCountStarted + 10 * 60 * 1000) < System.currentTimeMillis()) {
                // This needs both more than 500 events and over 600000 ms since the window began.
                // For example, 501 events over 11 minutes trigger it, but 501 events in 5 minutes
                // wait until 10 minutes have passed.
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.DEBUG_AnalyticHits_10min, trackEventCount);
                // Resetting both counters starts a fresh window from zero at the current time.
                trackEventCount = 0;
                trackEventCountStarted = System.currentTimeMillis();
                ExceptionHandler.logAndSendException(new GoogleAnalyticsTenMinutesException());
            }

            //30min
            if(trackEventCount > 1000 && (trackEventCountStarted + 30 * 60 * 1000) < System.currentTimeMillis()) {
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.DEBUG_AnalyticHits_30min, trackEventCount);
                trackEventCount = 0;
                trackEventCountStarted = System.currentTimeMillis();
                ExceptionHandler.logAndSendException(new GoogleAnalyticsThirtyMinutesException());
            }
        }
    }

    /**
     * Static, so counts are shared by all callers for the life of the process. Declared here but
     * used by handle above.
     */
    private static long trackEventCount;
    private static long trackEventCountStarted;

    /**
     * Sends an already built hit map, such as the output of a HitBuilders build call, unchanged.
     */
    public static void send(Map<String, String> params) {
        if(tracker == null) {
            LOG.e("Tracker NULL, cant send");
        } else {
            tracker.send(params);
        }
    }
}
