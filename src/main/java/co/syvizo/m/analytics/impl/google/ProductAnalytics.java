/*
 * Wraps one Google Analytics Tracker in a lazily created, process-wide instance and sends screen
 * views and events through it. init must run first: it builds the tracker once, and later calls
 * keep the existing one. Until then, setScreenName and handle log an error and drop the hit, and
 * tryGetTracker returns null. Hits are sent as they arrive; nothing is queued.
 */
package co.syvizo.m.analytics.impl.google;

import android.content.Context;

import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class ProductAnalytics {

    private static final LLog LOG = LLogImpl.getLogger(ProductAnalytics.class, true);

    /**
     * volatile, so readers that skip the synchronized init see the fully built instance once it is
     * assigned.
     */
    private static volatile ProductAnalytics productAnalytics;
    private Tracker tracker;

    private ProductAnalytics(Tracker tracker) {
        LOG.v("ProductAnalytics(Tracker) ");
        this.tracker = tracker;
    }

    /**
     * The screen name is the identifier's toString text.
     */
    private void doSetScreenName(ActivityIdentifier identifier) {
        final String name = identifier.toString();
        doSetScreenName(name);
    }

    /**
     * Signals a new "ScreenViewBuilder"
     */
    private void doSetScreenName(String name) {
        LOG.v("setScreenName");
        // The name is set on the tracker before the empty screen view is built, so that view is
        // reported under it. The name also stays set for this tracker's later hits.
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public static synchronized void init(Context context) {
        LOG.d("init()");

        // Repeat calls do nothing, so the Context from the first call decides the tracker.
        if (productAnalytics == null) {
            final String ANALYTICS_CODE = "UA-00000000-0";
            LOG.i("tracker == null --> execute initTracker( Context) ");
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
            Tracker tracker = googleAnalytics.newTracker(ANALYTICS_CODE);

            LOG.v("NOT BuildConfig.DEBUG --> using PROD tracker");
            tracker.enableAdvertisingIdCollection(true);

            productAnalytics = new ProductAnalytics(tracker);
        }
    }

    /**
     * The Google Analytics tracker, or null when init was not called before.
     */
    public static Tracker tryGetTracker() {
        return productAnalytics == null ? null : productAnalytics.tracker;
    }

    public static void setScreenName(ActivityIdentifier identifier) {
        if (productAnalytics != null) {
            productAnalytics.doSetScreenName(identifier);
        } else {
            LOG.e("productAnalytics not ready, cant set screen name to " + identifier);
        }
    }

    public static void handle(String category, String action, Object label, Integer value) {
        if (productAnalytics != null) {
            productAnalytics.doHandle(category, action, label, value);
        } else {
            LOG.e("productAnalytics not ready, cant handle: " + productAnalytics);
        }
    }

    public void doHandle(String category, String action, Object label, Integer value) {
        LOG.i("CAT: " + category + " | ACTION: " + action + " | LABEL: " + label + " | VALUE: " + value);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder(category, action);

        // Label and value are optional: null leaves them off the event. Any non-null label is sent
        // as its String.valueOf text, so label 42 becomes "42".
        if (label != null) eventBuilder.setLabel(String.valueOf(label));
        if (value != null) eventBuilder.setValue(value.intValue());

        tracker.send(eventBuilder.build());
    }

    /**
     * Hands a prebuilt hit map straight to the tracker, with no logging.
     */
    public void send(Map<String, String> hit) {
        tracker.send(hit);
    }
}
