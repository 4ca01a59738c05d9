/*
 * Times how long each screen stays visible and reports it in two places. A screen-view hit goes to
 * Google Analytics when a screen starts, and a duration record is stored through AnalyticsDao when
 * it ends. All state is static and shared: startTimes holds the start instant per identifier, and
 * currentFragment holds the one screen currently treated as open. The public start and end methods
 * funnel into one private start routine and one private end routine. They differ only in the
 * DuplicateFlag they pass, which decides whether a repeated start or a mismatched end is dropped.
 */
package co.syvizo.modules.analytics.events;

import android.app.Activity;

import co.syvizo.database.dao.AnalyticsDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.exceptions.NegativeViewDurationException;
import co.syvizo.m.analytics.exceptions.PositiveViewDurationException;
import co.syvizo.m.analytics.impl.google.ProductAnalytics;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.actions.MetaAction;
import co.syvizo.m.getpacks.data.api.GetPacksRequest;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.support.activities.UybActivity;
import co.syvizo.m.application.util.TimeValueUtils;

import com.google.android.gms.analytics.HitBuilders;

import java.util.HashMap;

/**
 * To track Events of Views (Activity + Fragments).
 * Please finish each tracked View with .trackViewEnd()
 */
public class ViewEvent extends EventBase {

    private final static LLog LOG = LLogImpl.getLogger(ViewEvent.class);

    /**
     * Start time in epoch milliseconds for each identifier. An entry is removed only when that
     * identifier is ended, so a screen replaced without an end keeps its entry until a later start
     * overwrites it or a later end measures from it.
     */
    private static HashMap<ProductViewIdentifier, Long> startTimes = new HashMap<ProductViewIdentifier, Long>();
    /**
     * The single screen currently treated as open, or null after an end; it is compared with ==
     * throughout.
     */
    private static ProductViewIdentifier currentFragment;

    /**
     * Only logs the activity's simple class name; it does not touch any tracking state.
     */
    public static void logOnCreate(Activity activity) {
        LOG.i("onCreate of " + activity.getClass().getSimpleName());
    }

    /**
     * Activity variants pass Warn, so starting the screen that is already current is silently
     * skipped rather than restarting its timer.
     */
    public static void trackViewStart(UybActivity uybActivity) {
        trackViewStart(uybActivity.getTrackingIdentifier(), DuplicateFlag.Warn);
    }

    public static void trackViewEnd(UybActivity uybActivity) {
        trackViewEnd(uybActivity.getTrackingIdentifier(), DuplicateFlag.Warn);
    }

    public static void trackViewStart(ProductViewIdentifier productViewIdentifier) {
        trackViewStart(productViewIdentifier, DuplicateFlag.Warn);
    }

    public static void trackViewEnd(ProductViewIdentifier productViewIdentifier) {
        trackViewEnd(productViewIdentifier, DuplicateFlag.Warn);
    }

    /**
     * Fragment variants pass Ignore. A start of the already current identifier restarts its timer
     * and resends a screen view, while an end for a screen that is not current is silently
     * dropped.
     */
    public static void trackFragmentViewStart(ProductViewIdentifier productViewIdentifier) {
        trackViewStart(productViewIdentifier, DuplicateFlag.Ignore);
    }

    public static void trackFragmentViewEnd(ProductViewIdentifier productViewIdentifier) {
        trackViewEnd(productViewIdentifier, DuplicateFlag.Ignore);
    }

    /**
     * Becoming visible starts the identifier unless it is already current, and becoming hidden
     * ends it only if it is current. Example: hiding A while B is current reaches the last branch
     * and is only logged. Showing B while A is current starts B, and A gets no stored duration.
     */
    public static void trackView(ProductViewIdentifier productViewIdentifier, boolean isVisible) {
        if (productViewIdentifier == ProductViewIdentifier.NONE) {
            LOG.w("Suspicious tracking call with NONE");
        } else if (isVisible && currentFragment != productViewIdentifier) {
            // start tracking
            trackViewStart(productViewIdentifier, DuplicateFlag.Warn);
        } else if (!isVisible && currentFragment == productViewIdentifier) {
            // end tracking
            trackViewEnd(productViewIdentifier, DuplicateFlag.Ignore);
        } else {
            // dropped event
            LOG.w("Suspicious - trackView(" + productViewIdentifier + "," + isVisible + ")");
        }
    }

    private static void trackViewStart(ProductViewIdentifier productViewIdentifier, DuplicateFlag duplicateFlag) {
        if (productViewIdentifier == ProductViewIdentifier.NONE) {
            LOG.w("Suspicious tracking call with NONE");
        } else {
            LOG.v("trackViewStart(" + productViewIdentifier + ")");

            if (productViewIdentifier == null) {
                LOG.e("trackViewStart with NULL, check programming");
            } else {
                // An open screen, whether a different one or (with Ignore) the same one, is not
                // ended here; it is only warned about and then overwritten below.
                if (currentFragment != null) {
                    if (duplicateFlag == DuplicateFlag.Warn && currentFragment == productViewIdentifier) {
                        // do nothing
                        return;
                    }

                    LOG.w("Stale fragment found, did you trackViewEnd of " + currentFragment);
                }

                trackStartInternal(productViewIdentifier);
                currentFragment = productViewIdentifier;
            }
        }
    }

    private static void trackViewEnd(ProductViewIdentifier productViewIdentifier, DuplicateFlag duplicateFlag) {
        if (productViewIdentifier == ProductViewIdentifier.NONE) {
            LOG.w("Suspicious tracking call with NONE");
        } else {
            LOG.v("trackViewEnd(" + productViewIdentifier + ")");

            if (productViewIdentifier == null) {
                LOG.e("trackViewEnd with NULL, check programming");
            } else {
                // With Warn, a mismatched end is still recorded and also clears whatever screen
                // was current.
                if (currentFragment != productViewIdentifier) {
                    if (duplicateFlag == DuplicateFlag.Ignore) {
                        // do nothing
                        return;
                    }

                    LOG.w("Inconsistant view end tracking, last tracked was: " + currentFragment +
                            " | Try to end: " + productViewIdentifier);
                }

                trackEndInternal(productViewIdentifier);
                currentFragment = null;
            }
        }
    }

    private static void trackStartInternal(ProductViewIdentifier productViewIdentifier) {
        // A leftover entry means an earlier start was never ended; its time is logged and then
        // overwritten, so that earlier interval is lost.
        if (startTimes.containsKey(productViewIdentifier)) {
            LOG.w("View tracking was never finished for " + productViewIdentifier +
                    " | Started at " + TimeValueUtils.createShortDateTimeString(startTimes.get(productViewIdentifier)));
        }

        startTimes.put(productViewIdentifier, System.currentTimeMillis());
        handleScreenStart(productViewIdentifier);
    }

    private static void trackEndInternal(ProductViewIdentifier productViewIdentifier) {

        if (productViewIdentifier == null) {
            LOG.e("trackEndInternal(NULL) - check programming");
        } else {
            // Stays 0 when no start time exists, so an end without a matching start still stores a
            // record with zero duration.
            Long durationValue = new Long(0);
            if (startTimes.containsKey(productViewIdentifier)) {
                long currentTime = System.currentTimeMillis();
                long startTimeValue = startTimes.get(productViewIdentifier);

                // Example: a start at 1000 ms and an end at 4500 ms give 3500 ms.
                durationValue = currentTime - startTimeValue;

                // A negative result, possible because currentTimeMillis follows the wall clock, is
                // reported and stored as 0.
                if (durationValue < 0) {
                    ExceptionHandler.logAndSendException(new NegativeViewDurationException(productViewIdentifier));
                    durationValue = (long) 0;
                }

                // cap at 31 days
                if (durationValue > 2678400000L) {
                    // Values above the limit of 31 × 86,400,000 ms are reported through
                    // ExceptionHandler and then stored at that limit.
                    ExceptionHandler.logAndSendException(new PositiveViewDurationException(productViewIdentifier));
                    durationValue = 2678400000L;
                }

                startTimes.remove(productViewIdentifier);
            }

            // Cleared here as well as in trackViewEnd, so currentFragment is null after any end
            // that reaches this point.
            currentFragment = null;

            String actionValue = productViewIdentifier.name();
            long viewId = productViewIdentifier.getId();
            LOG.i("Viewed " + actionValue + " for " + TimeValueUtils.durationToLogString(durationValue));
            // Stored under META, FRAGMENT and VIEW with the identifier's name and id, whether or
            // not a start time was found.
            AnalyticsDao.createAndStore(EventCategory.META, MetaAction.FRAGMENT, EventLabel.VIEW, actionValue, viewId, durationValue);
        }
    }

    private static void handleScreenStart(ProductViewIdentifier productViewIdentifier) {
        LOG.i("Send screen view: " + productViewIdentifier);

        // Only GPNodePage gets a postfix from GetPacksRequest, joined with an underscore after its
        // name; every other screen uses its plain name.
        if (productViewIdentifier == ProductViewIdentifier.GPNodePage) {
            String alternateTrackingTitle = productViewIdentifier.name();
            String postfix = GetPacksRequest.getPostfixForAnalytics();
            ProductAnalytics.setScreenName(alternateTrackingTitle + "_" + postfix);
        } else {
            ProductAnalytics.setScreenName(productViewIdentifier.name());
        }

        // Sent only after the screen name is set, because the hit is built with no fields of its
        // own.
        ProductAnalytics.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Warn skips a start of the current screen, and Ignore silently drops an end for a screen that
     * is not current.
     */
    private enum DuplicateFlag {
        Ignore, Warn
    }

    @Override
    protected ProductAnalyticsCategory getAnalyticsCategory() {
        // Places events of this class in the View category used by EventBase.
        return ProductAnalyticsCategory.View;
    }

}
