/*
 * Describes a background network request for joining a list of pending classes, plus bus events
 * for its start, per-class progress and outcome. The request keeps the pending list given to its
 * constructor, and executeRequest answers with a Disabled result without reading that list.
 * joinClass shows how a single join is built: it wraps a ClassJoinTask, carrying the user's name
 * and a SemperClass made from the server object, in a TimeOutSafeTask and runs it with a Context.
 * StartEvent and JoiningEvent are posted sticky and taken off by instance through removeSticky,
 * and FinishEvent is also posted sticky with a Success or Failed result.
 */
package co.syvizo.m.classroom.sync.requests;

import android.content.Context;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.data.ClassUserNameHelper;
import co.syvizo.m.classroom.database.PendingSemperClass;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.tasks.ClassJoinTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.classroom.sync.response.ClassJoinPendingSpiceResponse;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.List;

public class ClassJoinPendingSpiceRequest extends AsyncNetworkRequest<ClassJoinPendingSpiceResponse> {

    private final static LLog LOG = LLogImpl.getLogger(ClassJoinPendingSpiceRequest.class, true);

    /**
     * Held by reference as passed, so any later change the caller makes to the list is seen here.
     */
    private final List<PendingSemperClass> pendingSemperClasses;

    public ClassJoinPendingSpiceRequest(List<PendingSemperClass> pendingSemperClasses) {
        super(ClassJoinPendingSpiceResponse.class, TrackAsyncTimingDetails.OFF, Priority.Default);
        this.pendingSemperClasses = pendingSemperClasses;
    }

    /**
     * Reports one join as a boolean: true when the timeout-guarded task returns a non-null
     * SemperClass, false when it returns null. RestClientSendException is declared rather than
     * caught, so a send failure is left for the caller to handle instead of counting as false.
     */
    private boolean joinClass(ServerClassObject scObject, Context context) throws RestClientSendException {
        LOG.d("joinClass()");
        ClassUserNameHelper classUserNameHelper = new ClassUserNameHelper();
        // The task gets a new SemperClass built from the server object, not the ServerClassObject
        // itself.
        ClassJoinTask classJoinTask = new ClassJoinTask(classUserNameHelper.tryGetName(), new SemperClass(scObject));
        TimeOutSafeTask<SemperClass> semperClassTimeOutSafeTask = new TimeOutSafeTask<>(classJoinTask);
        // Example: a task that finishes with a class object gives true, and a null result gives
        // false.
        return semperClassTimeOutSafeTask.execute(context) != null;
    }

    @Override
    public ClassJoinPendingSpiceResponse executeRequest() throws Exception {
        LOG.v("executeRequest()");
        LOG.e(ClassJoinPendingSpiceResponse.class.getSimpleName() + " is disabled.");
        return new ClassJoinPendingSpiceResponse(AsyncResponse.Result.Disabled);
    }

    public static class StartEvent extends UybBusEventBase {

        /**
         * Builds the event, posts it sticky and hands it back, so the caller keeps the exact
         * instance that removeSticky needs.
         */
        private static StartEvent post() {
            StartEvent startEvent = new StartEvent();
            startEvent.postStickyEvent();
            return startEvent;
        }

        private void postStickyEvent() {
            LOG.i("EVENT: " + getClass().getSimpleName());
            UybEventBus.getDefault().postSticky(this);
        }

        /**
         * Removal matches this instance, so it must be the posted object, not a newly built
         * StartEvent.
         */
        public void removeSticky() {
            LOG.d("EVENT: removeSticky.");
            UybEventBus.getDefault().removeStickyEvent(this);
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(StartEvent event);
        }
    }

    /**
     * Names the class being joined through classTitle, and is posted sticky like StartEvent.
     */
    public static class JoiningEvent extends UybBusEventBase {

        public final String classTitle;

        public JoiningEvent(String classTitle) {
            this.classTitle = classTitle;
        }

        private void postEvent() {
            LOG.i("EVENT: " + getClass().getSimpleName());
            UybEventBus.getDefault().postSticky(this);
        }

        /**
         * Static entry point that pairs construction with the sticky post and returns the instance
         * for a later removeSticky.
         */
        private static JoiningEvent postSticky(String classTitle) {
            JoiningEvent joiningEvent = new JoiningEvent(classTitle);
            joiningEvent.postEvent();
            return joiningEvent;
        }

        public void removeSticky() {
            LOG.d("EVENT: removeSticky.");
            UybEventBus.getDefault().removeStickyEvent(this);
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(JoiningEvent event);
        }
    }

    /**
     * Outcome of the pending joins as a ClassRequestResult, posted with postSticky and taken off
     * again by instance through removeSticky.
     */
    public static class FinishEvent extends UybBusEventBase {

        public final ClassRequestResult result;

        /**
         * The constructor writes the log line, so every FinishEvent built is logged even before it
         * is posted.
         */
        private FinishEvent(ClassRequestResult result) {
            LOG.i("EVENT: " + FinishEvent.class.getSimpleName() + " for " + result);
            this.result = result;
        }

        /**
         * Both static posters build and post in one step without returning the event, so a
         * receiver that wants removeSticky uses the instance it was delivered.
         */
        private static void postFailure() {
            LOG.i("EVENT: " + FinishEvent.class.getClass().getSimpleName() + " for failure");
            UybEventBus.getDefault().postSticky(new FinishEvent(ClassRequestResult.Failed));
        }

        private static void postSuccess() {
            LOG.i("EVENT: " + FinishEvent.class.getClass().getSimpleName() + " for success");
            UybEventBus.getDefault().postSticky(new FinishEvent(ClassRequestResult.Success));
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent event);
        }

        public void removeSticky() {
            UybEventBus.getDefault().removeStickyEvent(this);
        }
    }

}
