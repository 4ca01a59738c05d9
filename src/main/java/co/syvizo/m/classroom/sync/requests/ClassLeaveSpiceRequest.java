/*
 * Wraps leaving a class as an async network request, with events marking start and finish. The two
 * factories differ only in the boolean they give ClassLeaveTask: false from createForDeleteAll and
 * true from createForKeepAll. Each factory wraps that task in a TimeOutSafeTask held by the
 * request. executeRequest returns a Disabled response without running the task. Both events are
 * built fresh for each posting and sent with post, not postSticky.
 */
package co.syvizo.m.classroom.sync.requests;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.tasks.ClassLeaveTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.classroom.sync.response.ClassLeaveSpiceResponse;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class ClassLeaveSpiceRequest extends AsyncNetworkRequest<ClassLeaveSpiceResponse> {

    private final static LLog LOG = LLogImpl.getLogger(ClassLeaveSpiceRequest.class, true);

    /**
     * Produces a Boolean when run; the keep-or-delete flag chosen by the factory is already inside
     * it.
     */
    private final TimeOutSafeTask<Boolean> task;

    /**
     * Protected, so a subclass can supply its own timeout-safe task instead of using the
     * factories.
     */
    protected ClassLeaveSpiceRequest(TimeOutSafeTask<Boolean> classJoinTimeOutSafeTask) {
        super(ClassLeaveSpiceResponse.class, TrackAsyncTimingDetails.OFF, Priority.Default);
        this.task = classJoinTimeOutSafeTask;
    }

    public static ClassLeaveSpiceRequest createForDeleteAll(SemperClass classObject) {

        // Passes false, the only difference from createForKeepAll, which passes true; the task
        // decides what that flag means.
        ClassLeaveTask scTask = new ClassLeaveTask(classObject, false);
        TimeOutSafeTask<Boolean> task = new TimeOutSafeTask<>(scTask);
        return new ClassLeaveSpiceRequest(task);
    }

    public static ClassLeaveSpiceRequest createForKeepAll(SemperClass classObject) {

        ClassLeaveTask scTask = new ClassLeaveTask(classObject, true);
        TimeOutSafeTask<Boolean> task = new TimeOutSafeTask<>(scTask);
        return new ClassLeaveSpiceRequest(task);
    }

    @Override
    protected ClassLeaveSpiceResponse executeRequest() throws Exception {
        LOG.i("executeRequest()");
        LOG.e(ClassLeaveSpiceResponse.class.getSimpleName() + " is disabled.");
        return new ClassLeaveSpiceResponse(AsyncResponse.Result.Disabled);
    }

    public static class StartEvent extends UybBusEventBase {

        public StartEvent() { }

        /**
         * Posts a new non-sticky StartEvent and returns nothing, since there is no sticky event to
         * remove later.
         */
        private static void post() {
            StartEvent event = new StartEvent();
            event.postEvent();
        }

        private void postEvent() {
            LOG.i("EVENT: " + getClass().getSimpleName());
            UybEventBus.getDefault().post(this);
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(StartEvent event);
        }
    }

    public static class FinishEvent extends UybBusEventBase {

        public final ClassRequestResult result;

        /**
         * The constructor is public and does the logging, so an event built outside postSuccess or
         * postFailure still leaves a log line.
         */
        public FinishEvent(ClassRequestResult result) {
            LOG.i("EVENT: " + FinishEvent.class.getSimpleName() + " for " + result);
            this.result = result;
        }

        /**
         * Public, unlike the StartEvent poster, so code outside this class can report the leave
         * outcome.
         */
        public static void postFailure() {
            UybEventBus.getDefault().post(new FinishEvent(ClassRequestResult.Failed));
        }

        public static void postSuccess() {
            UybEventBus.getDefault().post(new FinishEvent(ClassRequestResult.Success));
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent event);
        }
    }
}
