/*
 * Reads lockscreen usage counters from preferences and reports them as a general metrics event,
 * plus a crash event when crashes were recorded, then resets the crash counter. executeRequest
 * runs fetch, send and reset in that order. The fields hold the snapshot taken by the fetch step,
 * so both events see the same values.
 */
package co.syvizo.m.addons.impl.lock;

import android.support.annotation.Nullable;

import co.syvizo.m.addons.impl.lock.events.LockscreenCrashedUnexpectedlyEvent;
import co.syvizo.m.addons.impl.lock.events.LockscreenGeneralMetricsEvent;
import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.device.Device;
import co.syvizo.m.application.device.DeviceDao;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class LocksreenMetricsSpiceRequest extends AsyncNetworkRequest<LockscreenMetricsResponse> {

    private static final LLog LOG = LLogImpl.getLogger(LocksreenMetricsSpiceRequest.class, true);

    private long lastSignOfLifeDistance;
    private long lifetimeAvg;
    private int crashCount;
    private int startedCount;

    public LocksreenMetricsSpiceRequest() {
        super(LockscreenMetricsResponse.class, TrackAsyncTimingDetails.OFF, Priority.Lowest);
    }

    @Override
    protected LockscreenMetricsResponse executeRequest() throws Exception {

        fetchMetricsFromPreferences();
        sendMetrics();
        // The reset runs only after both sends return, so if sending throws, the stored crash
        // count survives for the next attempt.
        tearDown();

        return LockscreenMetricsResponse.forSuccess();
    }

    private void tearDown() {
        LOG.v("tearDown");
        // Only the crash counter is reset; the started count, lifetime average and last sign of
        // life keep their stored values.
        if (crashCount > 0) {
            LOG.i("Reset Lockscreen crash count to 0. Events sent!");
            ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_LOCKSCREEN_UNEXPECTED_STOPPED_COUNT, 0);
        }
    }

    private void sendMetrics() {

        LOG.v("sendMetrics");
        // The device lookup may give null, which is passed on unchanged to both events.
        Device deviceInfo = DeviceDao.tryGetNewestDevice();

        sendGeneralMetrics(deviceInfo);
        sendCrashes(deviceInfo);
    }

    private void sendCrashes(@Nullable Device deviceInfo) {
        LOG.v("sendCrashes");

        // No crash event is sent when the count is zero or negative.
        if (crashCount > 0) {
            LockscreenCrashedUnexpectedlyEvent event = new LockscreenCrashedUnexpectedlyEvent(crashCount, deviceInfo);
            event.send();
        } else {
            LOG.d("No crash occured");
        }
    }

    private void sendGeneralMetrics(@Nullable Device deviceInfo) {
        LOG.v("sendGeneralMetrics");

        LockscreenGeneralMetricsEvent event = new LockscreenGeneralMetricsEvent(startedCount, lastSignOfLifeDistance, lifetimeAvg, deviceInfo);
        event.send();
    }

    private void fetchMetricsFromPreferences() {

        LOG.v("fetchMetricsFromPreferences");

        long lastSignOfLife = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_LAST_SIGN_OF_LIFE, 0L);
        // With no stored sign of life, the default of 0 makes the distance equal to
        // System.currentTimeMillis() itself.
        this.lastSignOfLifeDistance = System.currentTimeMillis() - lastSignOfLife;
        this.lifetimeAvg = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.PREF_LOCKSCREEN_LIFETIME_AVG, 0L);
        this.crashCount = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_UNEXPECTED_STOPPED_COUNT, 0);
        this.startedCount = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.PREF_LOCKSCREEN_STARTED_COUNT, 0);
    }

}
