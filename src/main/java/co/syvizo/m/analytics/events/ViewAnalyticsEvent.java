/*
 * Measures how long each screen, keyed by an ActivityIdentifier, stays visible, and stores one
 * VIEW meta event each time a view ends. All tracking state is static: a start time per
 * identifier, the identifiers shown at least once, and the current view, so every caller shares it
 * through the one instance. trackViewStart records the time, reports the screen to
 * ProductAnalytics and makes the identifier current; trackViewEnd turns the stored time into a
 * clamped duration, clears the current view and writes the event through getDbAnalytics().
 * Fragment show and hide callbacks enter through trackFragmentVisibilityChange, which turns them
 * into these start and end calls.
 */
package co.syvizo.m.analytics.events;

import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.exceptions.NegativeViewDurationException;
import co.syvizo.m.analytics.exceptions.PositiveViewDurationException;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.m.analytics.tracers.misc.actions.MetaAction;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

import java.util.HashMap;
import java.util.HashSet;

public class ViewAnalyticsEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(ViewAnalyticsEvent.class, true);
    /**
     * Start time in epoch milliseconds per identifier; the entry is removed when the view ends, so
     * a key still present marks a start with no end.
     */
    private static final HashMap<ActivityIdentifier, Long> startTimes = new HashMap<ActivityIdentifier, Long>();
    /**
     * Identifiers shown at least once; nothing is ever removed, so after the first show every hide
     * of that identifier is processed.
     */
    private static final HashSet<ActivityIdentifier> everVisible = new HashSet<ActivityIdentifier>();

    /**
     * The view started most recently and not yet ended, or null; it is compared by reference with
     * the identifiers passed in.
     */
    private static ActivityIdentifier currentView;

    // === Singleton pattern == >>

    private static ViewAnalyticsEvent instance = new ViewAnalyticsEvent();

    private ViewAnalyticsEvent() {
        // Private constructor for Singleton pattern
    }

    public static ViewAnalyticsEvent get() {
        return instance;
    }

    // === Tracking methods === >>

    public void trackFragmentVisibilityChange(ActivityIdentifier identifier, boolean isVisible) {
        // Example: a hide for A before A was ever shown is dropped; a show of A while nothing is
        // current starts A; a later hide of A while A is current ends it and clears the current
        // view.
        LOG.d("trackViewFragment( " + identifier + ", isVisible = " + isVisible + " )");

        if (!everVisible.contains(identifier) && !isVisible) {

            // setUserVisibleHint(false) may be called during fragment creation
            // let's ignore this otherwise unmatched trackViewEnd()
            LOG.v("Aborting trackFragmentVisibilityChange( " + identifier + ", FALSE) - setUserVisible gets called once with false on fragment creation");
            return;
        }

        if (isVisible) {
            everVisible.add(identifier);
        }

        // A show starts tracking only when the identifier is not already current, so a repeated
        // show does not reset the start time and falls to the final branch instead.
        if (isVisible && currentView != identifier) {
            trackViewStart(identifier);
        } else if (!isVisible && currentView == identifier) {
            trackViewEnd(identifier);
        } else if (!isVisible && currentView == null) {
            // Nothing is being tracked, nothing to end
            return;
        } else {
            // Reached for a show of the view that is already current, or a hide while a different
            // view is current; it is reported as an IllegalStateException and no start or end is
            // tracked.
            String msg = "Suspicious - trackFragmentVisibilityChange(" + identifier + "," + isVisible + ")";
            ExceptionHandler.logAndSendException(new IllegalStateException(msg));
        }
    }

    public void trackViewEnd(UybAppCompatActivity albumStartScreen) {
        trackViewEnd(albumStartScreen.getTrackingIdentifier());
    }

    /**
     * Null is reported and ignored. Otherwise any stored start becomes the duration, the current
     * view is cleared, and an event is stored even when no start was recorded.
     */
    public void trackViewEnd(ActivityIdentifier identifier) {
        if (identifier == null) {
            LOG.e("trackViewEnd( NULL )");
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }
        LOG.d("trackViewEnd( " + identifier + " | " + identifier.getId() + " )");
        // A mismatch is only logged; the end is still tracked for the given identifier.
        if (currentView != identifier) {
            LOG.w("Inconsistent view end tracking, last tracked was: " + currentView
                + " | Try to end: " + identifier);
        }

        long durationInMs;
        if (startTimes.containsKey(identifier)) {
            long endTime = System.currentTimeMillis();
            long startTime = startTimes.get(identifier);
            durationInMs = endTime - startTime;
            // System.currentTimeMillis() is wall-clock time and can move backwards, so a negative
            // difference is reported and stored as 0.
            if (durationInMs < 0) {
                ExceptionHandler.logAndSendException(new NegativeViewDurationException(identifier));
                durationInMs = 0;
            }
            // durations are capped at 100 days
            if (durationInMs > 100L * 24 * 60 * 60 * 1000) {
                ExceptionHandler.logAndSendException(new PositiveViewDurationException(identifier));
                // 100L * 24 * 60 * 60 * 1000 = 8,640,000,000 ms, which is above the int maximum of
                // 2,147,483,647; starting with a long literal keeps the product from overflowing.
                durationInMs = 100L * 24 * 60 * 60 * 1000;
            }
            // After removal, a second end for the same identifier finds no start and records 0.
            startTimes.remove(identifier);
        } else {
            durationInMs = 0;
        }
        // The current view is cleared even when a different view was current, so that view's later
        // end only logs the mismatch.
        currentView = null;

        String viewName = identifier.getName();
        long elementId  = identifier.getId();
        String url = identifier.tryUrlString();
        String searchString = identifier.tryGetSearchString();
        String packString = identifier.tryGetPackAsString();
        String selectedLanguages = identifier.tryGetSelectedLanguages();
        Long requestCount = identifier.getRequestCount();

        LOG.i("Viewed " + viewName + " | " + identifier.getId() + " for " + TimeValueUtils.createGoodReadStringFromDuration(durationInMs));



        // Each end call stores one META / VIEW event with the clamped duration in milliseconds,
        // the element id, the request count and the identifier's descriptive strings.
        getDbAnalytics().createAndStore(
                EventCategory.META,
                MetaAction.VIEW,
                EventLabel.VIEW,
                viewName,
                url,
                searchString,
                packString,
                selectedLanguages,
                elementId,
                durationInMs,
                requestCount
        );

    }


    public void trackViewStart(UybAppCompatActivity albumStartScreen) {
        trackViewStart(albumStartScreen.getTrackingIdentifier());
    }

    /**
     * The parameter shadows the static field of the same name: bare currentView is the argument,
     * and ViewAnalyticsEvent.currentView is the view that was current before this call.
     */
    public void trackViewStart(ActivityIdentifier currentView) {

        if (currentView == null) {
            LOG.e("trackViewStart with NULL, check programming");
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
            return;
        }

        LOG.d("trackViewStart( " + currentView + " | " + currentView.getId() + " )");

        // These checks only log; a start is still recorded for any non-null argument.
        if (ViewAnalyticsEvent.currentView != null) {
            if (ViewAnalyticsEvent.currentView != currentView) {
                LOG.w("Stale fragment found, did you trackViewEnd of " + ViewAnalyticsEvent.currentView +
                        " | You tried to trackViewStart( " + currentView + " )");
            } else {
                LOG.w("Duplicated start tracking, not severe, but still not very nice");
            }
        }

        if (startTimes.containsKey(currentView)) {
            if (ViewAnalyticsEvent.currentView != currentView) {
                long timestamp = startTimes.get(currentView);
                LOG.w("View tracking was never finished for " + currentView + " | Started at " + TimeValueUtils.getForTimestamp_ShortDateTimeString(timestamp));
            } else {
                LOG.v("Duplicated start tracking of " + currentView);
            }
        }

        // This overwrites any earlier start time, so the duration is measured from the latest
        // start.
        startTimes.put(currentView, System.currentTimeMillis());
        // Marking the view as shown means a later hide through trackFragmentVisibilityChange is
        // not dropped as a creation-time hide.
        everVisible.add(currentView);
        LOG.v("ProductAnalytics.setScreenName( " + currentView + " )");
        ProductAnalytics.setScreenName(currentView);
        // The field is assigned last so that the comparisons above see the previous current view.
        ViewAnalyticsEvent.currentView = currentView;
    }


}
