/*
 * Single analytics entry point. The context-based accessor builds the product analytics and
 * Answers trackers once and registers them in a screen-tracker set and an event-tracker set.
 * Before that has happened, getInstance hands out a no-op Dummy and reports an exception. Event
 * and screen calls go to the two sets, dev entries go to Answers and then to the database, and
 * Fabric events go only to Answers.
 */
package co.syvizo.m.analytics.unified;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.VirtualViewIdentifier;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.exceptions.DbAnalyticsEarlyAccessException;
import co.syvizo.m.analytics.impl.answers.AnswerAnalytics;
import co.syvizo.m.analytics.impl.answers.events.FabricEventBase;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.AnalyticsEntry;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class UnifiedAnalytics implements UnifiedAllTracker {

    private static final LLog LOG = LLogImpl.getLogger(UnifiedAnalytics.class);

    /**
     * Event capA/B configuration
     */
    public static final Long CAP_A_VALUE = 2000L;
    public static final Long CAP_B_VALUE = 5000L;
    /**
     * Cap A fires in EventCapUtils only when more than CAP_A_VALUE events were counted and the
     * counting window began longer ago than this: 30 * 60 * 1000 = 1,800,000 ms.
     */
    public static final Long CAP_A_THRESHOLD = 30L * 60L * 1_000L; // 30min -> milli
    /**
     * Cap B's window, 60 * 60 * 1000 = 3,600,000 ms, used together with CAP_B_VALUE.
     */
    public static final Long CAP_B_THRESHOLD = 60L * 60L * 1_000L; // 60min -> milli

    /**
     * Built eagerly but empty until init runs; it is private, so outside code reaches it only
     * through the static accessors.
     */
    private static UnifiedAnalytics instance = new UnifiedAnalytics();
    private static final UnifiedAllTracker dummyInstance = new Dummy();

    private AnswerAnalytics answerAnalytics;
    private ProductAnalytics productAnalytics;

    private final ScreenTrackerSet screenTrackers = new ScreenTrackerSet();
    private final EventTrackerSet eventTrackers = new EventTrackerSet();

    /**
     * Set last in init, after both sets are filled, so isReady and getInstance see true only once
     * the trackers are registered.
     */
    private final AtomicBoolean initDone = new AtomicBoolean(false);

    /**
     * Can be called repeatedly; only the first call builds the trackers, and later calls return
     * the same instance unchanged.
     */
    public static UnifiedAllTracker getInitializedInstance(Context context) {
        instance.init(context);
        return instance;
    }

    public static synchronized UnifiedAllTracker getInstance() {
        // Early access is reported and answered with the Dummy, so callers may get a different
        // object before init than after it.
        if(!instance.initDone.get()) {
            LOG.e("getInitializedInstance() - early call, use context based method");
            ExceptionHandler.logAndSendException(new DbAnalyticsEarlyAccessException());
            return UnifiedAnalytics.dummyInstance;
        } else {
            return instance;
        }
    }

    public static boolean isReady() {
        return instance.initDone.get();
    }

    private synchronized void init(Context context) {
        // Together with synchronized, this guard makes init idempotent, so concurrent first calls
        // build the trackers only once.
        if (!this.initDone.get()) {
            this.productAnalytics = new ProductAnalytics(context);
            this.answerAnalytics = new AnswerAnalytics(context);

            // Answers is registered for screen tracking only, so category/action events and
            // key-value sets reach just the product analytics tracker.
            this.screenTrackers.add(answerAnalytics);

            if (productAnalytics != null) {
                this.screenTrackers.add(productAnalytics);
                this.eventTrackers.add(productAnalytics);
            } else {
                LOG.w("Event tracking disabled");
            }

            this.initDone.set(true);
        }
    }

    // --- Event Tracking ------------------------------------------------------------------------

    @Override
    public void handle(String eventCategory, String eventAction, Object eventLabel, Integer eventValue) {
        this.eventTrackers.handle(eventCategory, eventAction, eventLabel, eventValue);
    }

    @Override
    public void set(String key, String value) {
        this.eventTrackers.set(key, value);
    }

    @Override
    public void setScreenName(VirtualViewIdentifier virtualViewIdentifier) {
        this.screenTrackers.setScreenName(virtualViewIdentifier);
    }

    @Override
    public void setScreenName(ProductViewIdentifier productViewIdentifier) {
        this.screenTrackers.setScreenName(productViewIdentifier);
    }

    @Override
    public void send(Map<String, String> params) {
        this.screenTrackers.send(params);
    }

    @Override
    public Set<UnifiedSystemIdent> getIdent() {
        // Union of both sets' idents; product analytics sits in both sets but appears once because
        // the result is a set.
        HashSet<UnifiedSystemIdent> all = new HashSet<>();

        all.addAll(this.screenTrackers.getIdent());
        all.addAll(this.eventTrackers.getIdent());

        return all;
    }

    // --- Dev Tracking --------------------------------------------------------------------------

    @Override
    public void handle(AnalyticsEntry entry) {
        // Null only before init; in that case the entry still goes on to storage below.
        if (this.answerAnalytics != null) {
            this.answerAnalytics.handle(entry);
        }

        // If the database is not ready, the entry is reported as an early access and dropped
        // instead of stored.
        if (DbSingleton.isNotReady()) {
            ExceptionHandler.logAndSendException(new DbAnalyticsEarlyAccessException());
            return;
        }

        DaoManager.getAnalyticsEntryDao().create(entry);
    }

    // --- Screen Tracking -----------------------------------------------------------------------

    @Override
    public void trackVirtualView(VirtualViewIdentifier virtualViewIdentifier) {
        this.setScreenName(virtualViewIdentifier);
    }

    // --- Fabric Event Tracking -----------------------------------------------------------------

    @Override
    public void handle(FabricEventBase event) {
        // Events that decline sending are only logged at verbose level. answerAnalytics is not
        // checked here; through the accessors, this method is reached only after init has set it.
        if (event.shouldSend()) {
            this.answerAnalytics.handle(event);
        } else {
            LOG.v("event.shouldSend() == false for: " + event);
        }
    }

    // --- Dummy ---------------------------------------------------------------------------------

    private static class Dummy implements UnifiedAllTracker {

        /**
         * Every Dummy method except getIdent is a no-op, so calls made before init are dropped.
         */
        @Override
        public void handle(String eventCategory, String eventAction, Object eventLabel, Integer eventValue) {
        }

        @Override
        public void set(String key, String value) {
        }

        @Override
        public void setScreenName(ProductViewIdentifier productViewIdentifier) {
        }

        @Override
        public void setScreenName(VirtualViewIdentifier virtualViewIdentifier) {
        }

        @Override
        public void send(Map<String, String> params) {
        }

        @Override
        public Set<UnifiedSystemIdent> getIdent() {
            return UnifiedSystemIdent.forArgs(UnifiedSystemIdent.Dummy);
        }

        @Override
        public void handle(AnalyticsEntry entry) {
        }

        @Override
        public void trackVirtualView(VirtualViewIdentifier virtualViewIdentifier) {
        }

        @Override
        public void handle(FabricEventBase event) {
        }
    }
}
