/*
 * Times named steps of the ad flow and counts how each one ends. A caller reports a step with
 * Start and later with End, End_Failed or End_Failed_NoError. The shared static map keeps the
 * Start time for each step. An end computes the elapsed milliseconds from that time, logs it at a
 * level that matches the outcome, and increments the matching counter in preferences.
 */
package co.syvizo.modules.analytics.tracers;

import co.syvizo.modules.advertisement.data.AdProviderType;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.application.util.TimeValueUtils;

import java.util.HashMap;

public class AdvertisementTracer {

    /**
     * Steps that can be timed. Each constant is a key in durationCounter, so only one timing per
     * step can be open at a time.
     */
    public static enum HelperEnum {
        Init, Query, Request, LoadAdCall, Display, OnCreateView, DoFinish_WithAd, DoFinish_WithoutAd, Action, View
    }

    public static enum StepState {Start, End, End_Failed, SingleStep, End_Failed_NoError}

    private static final LLog LOG               = LLogImpl.getLogger(AdvertisementTracer.class);
    private static final EventCategory ADV_CAT  = EventCategory.ADVERTISEMENT;

    /**
     * Start time in epoch milliseconds for each step, shared by all callers. The next Start of the
     * same step overwrites the entry, and End does not remove it, so a second End measures from
     * the same Start.
     */
    private static final HashMap<HelperEnum, Long> durationCounter = new HashMap<>();

    public static void trackAdvertisement(HelperEnum step, StepState state, AdProviderType providerType) {
        long duration = 0;
        switch (state) {
            case Start:
                durationCounter.put(step, System.currentTimeMillis());
                LOG.v("Start: " + step);
                break;
            case End:
            case End_Failed:
            case End_Failed_NoError:
                if (durationCounter.containsKey(step)) {
                    duration = System.currentTimeMillis() - durationCounter.get(step);
                } else {
                    // Without a Start the duration stays 0, so the end is still logged and
                    // counted, with a zero duration.
                    LOG.e("No start detected for " + step);
                }

                switch (state) {
                    case End:
                        LOG.v("End: " + step + " | Duration: " + TimeValueUtils.durationToLogString(duration));
                        ProxyPreferences.incLongPreference(APP_PREFERENCE.ADS_EndOk);
                        break;

                    case End_Failed:
                        LOG.e("End: " + step + " | Duration: " + TimeValueUtils.durationToLogString(duration));
                        ProxyPreferences.incLongPreference(APP_PREFERENCE.ADS_EndFailed);
                        break;

                    case End_Failed_NoError:
                        LOG.i("End: " + step + " | Duration: " + TimeValueUtils.durationToLogString(duration));
                        ProxyPreferences.incLongPreference(APP_PREFERENCE.ADS_EndFailed_NoError);
                        break;
                }
                break;
        }

    }
}
