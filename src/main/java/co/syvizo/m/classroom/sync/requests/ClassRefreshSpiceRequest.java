/*
 * Declares a network request that refreshes one class, identified by its share code, and the bus
 * events that go with it. The constructor wraps a ClassRefreshTask for the share code in a
 * TimeOutSafeTask. executeRequest logs an error and returns a ClassRefreshSpiceResponse with the
 * Disabled result, without running that task. StartEvent is posted as a sticky event and stays on
 * the UybEventBus until a holder calls removeSticky. FinishEvent is posted as a plain event and
 * carries the outcome, with a class object only on success.
 */
package co.syvizo.m.classroom.sync.requests;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.sync.requests.tasks.ClassRefreshTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.classroom.sync.response.ClassRefreshSpiceResponse;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class ClassRefreshSpiceRequest extends AsyncNetworkRequest<ClassRefreshSpiceResponse> {
    private static final LLog LOG = LLogImpl.getLogger(ClassRefreshSpiceRequest.class, true);
    /**
     * Wraps the refresh task for the share code given at construction, so each request instance
     * has its own task.
     */
    private final TimeOutSafeTask<SemperClass> task;

    /**
     * Private, so instances come only from the two create overloads.
     */
    private ClassRefreshSpiceRequest(@NonNull String shareCode) {
        super(ClassRefreshSpiceResponse.class, TrackAsyncTimingDetails.OFF, Priority.Default);
        this.task = new TimeOutSafeTask<SemperClass>(new ClassRefreshTask(shareCode));
    }

    /**
     * Takes the share code from the extended class data, so semperClass must be non-null or this
     * throws.
     */
    public static ClassRefreshSpiceRequest create(SemperClassDataExtended semperClass) {
        return new ClassRefreshSpiceRequest(semperClass.getShareCode());
    }

    public static ClassRefreshSpiceRequest create(@NonNull String shareCode) {
        return new ClassRefreshSpiceRequest(shareCode);
    }

    @Override
    public ClassRefreshSpiceResponse executeRequest() throws Exception {
        // Returns at once with Disabled; the task and the network are never touched here.
        LOG.e(ClassRefreshSpiceResponse.class.getSimpleName() + " is disabled.");
        return new ClassRefreshSpiceResponse(AsyncResponse.Result.Disabled);
    }

    public static class StartEvent extends UybBusEventBase {
        /**
         * Returns the posted event so the caller can keep it and later pass it to removeSticky.
         */
        private static StartEvent post() {
            StartEvent event = new StartEvent();
            event.postStickyEvent();
            return event;
        }

        /**
         * Posting as sticky lets a receiver that registers after the post still get this event.
         */
        private void postStickyEvent() {
            LOG.i("EVENT: " + getClass().getSimpleName());
            UybEventBus.getDefault().postSticky(this);
        }

        /**
         * Removes this sticky event from the bus; it stays there until this is called.
         */
        public void removeSticky() {
            LOG.i("removeSticky: " + this);
            UybEventBus.getDefault().removeStickyEvent(this);
        }

        /**
         * Receivers of the start event implement this.
         */
        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(StartEvent event);
        }
    }

    public static class FinishEvent extends UybBusEventBase {
        public final ClassRequestResult result;
        /**
         * Null on failure (postFailure passes null) and set only by postSuccess.
         */
        public final @Nullable SemperClassDataExtended classObject;

        private FinishEvent(ClassRequestResult result, @Nullable SemperClassDataExtended classObject) {
            LOG.i("EVENT: " + FinishEvent.class.getSimpleName() + " for " + result);
            this.result = result;
            this.classObject = classObject;
        }

        /**
         * Failure carries no class object, so receivers must check result before reading
         * classObject.
         */
        private static void postFailure() {
            UybEventBus.getDefault().post(new FinishEvent(ClassRequestResult.Failed, null));
        }

        private static void postSuccess(SemperClassDataExtended classObject) {
            UybEventBus.getDefault().post(new FinishEvent(ClassRequestResult.Success, classObject));
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent event);
        }
    }
}
