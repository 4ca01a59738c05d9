/*
 * Bulk update request for classes, kept together with its scheduling helpers and bus events.
 * executeRequest returns a Disabled response after logging, and rescheduleEager only logs. The
 * private helpers store a sync gap in app preferences and grow it by a factor on each reschedule,
 * up to a daily cap. They then set an alarm that broadcasts to the bulk update receiver after that
 * gap. StartEvent and FinishEvent are posted as sticky bus events, which removeSticky takes off
 * the bus again.
 */
package co.syvizo.m.classroom.sync.requests;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.receiver.ClassBulkUpdateReceiver;
import co.syvizo.m.classroom.sync.response.ClassBulkUpdateResponse;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class ClassBulkUpdateRequest extends AsyncNetworkRequest <ClassBulkUpdateResponse> {

    private final static LLog LOG = LLogImpl.getLogger(ClassBulkUpdateRequest.class, true);

    /**
     * Gaps are in milliseconds, since they are added to System.currentTimeMillis() when the alarm
     * is set. 86400000 ms is one day and 60000 ms is one minute.
     */
    private static final long MAX_SYNC_GAP_DURATION = 86400000L;
    private static final long SYNC_START_GAP_DURATION = 60000L;
    private static final float GAP_INCREMENT_MULTIPLIER = 1.6f;


    public ClassBulkUpdateRequest() {
        super(ClassBulkUpdateResponse.class, TrackAsyncTimingDetails.ON);
    }

    /**
     * .#..Logic within Spice
     */

    private static void resetEagerSync() {
        LOG.d("resetEagerSync()");
        // Puts the stored gap back to its starting value, so the next reschedule grows from one
        // minute again.
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CLASS_BULK_UPDATE_SYNC_GAP_DURATION, SYNC_START_GAP_DURATION);
    }

    private static void setCurrentScheduleGap(long currentSyncGap) {
        LOG.d("setCurrentScheduleGap()");
        ProxyPreferences.setPreferenceLong(APP_PREFERENCE.CLASS_BULK_UPDATE_SYNC_GAP_DURATION, currentSyncGap);
    }

    /**
     * Grows the stored sync gap by GAP_INCREMENT_MULTIPLIER, capped at one sync per day.
     */
    private static long getNextScheduleTime() {
        LOG.d("getNextScheduleTime()");

        // With no class stored, the longest gap is used directly and the growth step is skipped.
        if (SemperClass.count() == 0) {
            LOG.i("No class available, will reschedule in " + TimeValueUtils.createGoodReadStringFromDuration(MAX_SYNC_GAP_DURATION));
            return MAX_SYNC_GAP_DURATION;
        }

        long currentSyncGap = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.CLASS_BULK_UPDATE_SYNC_GAP_DURATION, SYNC_START_GAP_DURATION);
        // For example, a stored 60000 becomes 96000, then 153600, then 245760. Each reschedule
        // multiplies by 1.6 and rounds to a whole millisecond.
        currentSyncGap = Math.round(currentSyncGap * GAP_INCREMENT_MULTIPLIER);

        // Once the gap passes one day it is capped, and every later step is capped again.
        if (currentSyncGap > MAX_SYNC_GAP_DURATION) {
            LOG.d("Gap greater than max gap. Will cap at one sync per day.");
            currentSyncGap = MAX_SYNC_GAP_DURATION;
        }

        LOG.d("Calculated next run in " + TimeValueUtils.createGoodReadStringFromDuration(currentSyncGap));
        return currentSyncGap;
    }


    /**
     * .#..ScheduleS
     */

    private static void reschedule(Context context) {
        LOG.i("reschedule()");
        // Order matters here. The gap is grown from the stored value, used for the alarm, and then
        // stored so the next call grows from it. The daily gap used when no class exists is stored
        // the same way.
        long nextRuntime = getNextScheduleTime();
        rescheduleIn(context, nextRuntime);
        setCurrentScheduleGap(nextRuntime);
    }

    private static void rescheduleIn(Context context, long nextRuntime) {
        LOG.i("rescheduleIn() " + nextRuntime);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any matching existing PendingIntent before this one is made,
        // so an alarm set earlier through it no longer delivers.
        PendingIntent operation = PendingIntent.getBroadcast(
                context,
                9876,
                ClassBulkUpdateReceiver.createIntent(context),
                PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC counts wall-clock time and does not wake the device, so a due alarm may be delivered
        // late.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + nextRuntime, operation);
    }

    public static void rescheduleEager(Context context) {
        LOG.i("rescheduleEager()");
        LOG.e(ClassBulkUpdateResponse.class.getSimpleName() + " is disabled.");
    }



    /**
     * .#..SpiceLogic
     */

    @Override
    protected ClassBulkUpdateResponse executeRequest() throws Exception {
        // No network call is made, and callers always receive a response marked Disabled.
        LOG.e(ClassBulkUpdateResponse.class.getSimpleName() + " is disabled.");
        return new ClassBulkUpdateResponse(AsyncResponse.Result.Disabled);
    }




    /**
     * .#..Event start
     */

    public static class StartEvent extends UybBusEventBase {

        /**
         * Private, so instances come only from post, which also puts them on the bus.
         */
        private StartEvent() { }

        public static StartEvent post() {
            StartEvent startEvent = new StartEvent();
            startEvent.postEventSticky();
            return startEvent;
        }

        private void postEventSticky() {
            LOG.i("EVENT: " + this.getClass().getSimpleName());
            UybEventBus.getDefault().postSticky(this);
        }

        /**
         * Removes this exact instance from the sticky events, so call it on the event that was
         * received.
         */
        public void removeSticky() {
            UybEventBus.getDefault().removeStickyEvent(this);
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(StartEvent event);
        }

    }


    /**
     * .#..Event finish
     */

    public static class FinishEvent extends UybBusEventBase {
        public final ClassRequestResult result;

        /**
         * Private, so events come only from the static helpers, which set either Failed or
         * Success.
         */
        private FinishEvent(ClassRequestResult result) {
            this.result = result;
        }

        private void postEventSticky() {
            LOG.i("EVENT: " + this.getClass().getSimpleName() + " for result: " + this.result);
            UybEventBus.getDefault().postSticky(this);
        }

        public static void postStickyFailure() {
            FinishEvent cureentEvent = new FinishEvent(ClassRequestResult.Failed);
            cureentEvent.postEventSticky();
        }

        public static void postStickySuccess() {
            FinishEvent cureentEvent = new FinishEvent(ClassRequestResult.Success);
            cureentEvent.postEventSticky();
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent event);
        }

        public void removeSticky() {
            LOG.v("Remove sticky");
            UybEventBus.getDefault().removeStickyEvent(this);
        }
    }

}
