/*
 * Wraps joining a single class as an async network request, with events for its start and finish.
 * create builds a ClassJoinTask from the user name and a new SemperClass made from the given
 * class, wraps it in a TimeOutSafeTask, and stores both the wrapper and the original class in the
 * request. executeRequest returns a Disabled response without running the stored task. StartEvent
 * is posted sticky and removed by instance, while FinishEvent goes out as a normal event carrying
 * the result and, on success, the extended class data.
 */
package co.syvizo.m.classroom.sync.requests;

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
import co.syvizo.m.classroom.sync.requests.tasks.ClassJoinTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.classroom.sync.response.ClassJoinSpiceResponse;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

/**
 * Registers/Joins the given class
 */
public class ClassJoinSpiceRequest extends AsyncNetworkRequest<ClassJoinSpiceResponse> {

    private final static LLog LOG = LLogImpl.getLogger(ClassJoinSpiceRequest.class, true);

    /**
     * To execute, a Task instance is needed
     */
    private final TimeOutSafeTask<SemperClass> task;
    /**
     * The caller's own class instance, kept as passed; the task works on a separate SemperClass
     * built from it.
     */
    private final SemperClass classObject;

    /**
     * Private, so instances come only from create, which sets the task and the class together.
     */
    private ClassJoinSpiceRequest(SemperClass classObject, TimeOutSafeTask<SemperClass> taskWrapper) {
        super(ClassJoinSpiceResponse.class, TrackAsyncTimingDetails.OFF, Priority.Default);
        this.task = taskWrapper;
        this.classObject = classObject;
    }

    /**
     * Example: create(name, cls) gives a request whose task joins new SemperClass(cls) as name,
     * while classObject still refers to cls itself.
     */
    public static ClassJoinSpiceRequest create(String userName, SemperClass classObject) {

        // new SemperClass(classObject) gives the task a different object from the one stored in
        // classObject.
        ClassJoinTask task = new ClassJoinTask(userName, new SemperClass(classObject));
        TimeOutSafeTask<SemperClass> taskWrapper = new TimeOutSafeTask<>(task);
        return new ClassJoinSpiceRequest(classObject, taskWrapper);

    }


    @Override
    public ClassJoinSpiceResponse executeRequest() throws Exception {
        LOG.v("executeRequest()");
        LOG.e(ClassJoinSpiceResponse.class.getSimpleName() + " is disabled.");
        return new ClassJoinSpiceResponse(AsyncResponse.Result.Disabled);
    }


    public static class StartEvent extends UybBusEventBase {

        /**
         * The class the join concerns, so receivers can tell which class a start belongs to.
         */
        public final SemperClass classObject;

        public StartEvent(SemperClass sc) {
            this.classObject = sc;
        }

        /**
         * Posts sticky and returns the event; keep the returned instance to call removeSticky
         * later, since removal matches this object.
         */
        private static StartEvent post(SemperClass sc) {
            StartEvent startEvent = new StartEvent(sc);
            startEvent.postStickyEvent();
            return startEvent;
        }

        private void postStickyEvent() {
            LOG.i("EVENT: " + getClass().getSimpleName());
            UybEventBus.getDefault().postSticky(this);
        }

        public void removeSticky() {
            LOG.d("EVENT: removeSticky.");
            UybEventBus.getDefault().removeStickyEvent(this);
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(StartEvent event);
        }
    }

    /**
     * Sent with post rather than postSticky, so unlike StartEvent it has no removeSticky.
     */
    public static class FinishEvent extends UybBusEventBase {

        public final ClassRequestResult result;

        /**
         * Null on failure; postSuccess fills it with the joined class's extended data.
         */
        @Nullable
        public final SemperClassDataExtended classObject;

        private FinishEvent(ClassRequestResult result, @Nullable SemperClassDataExtended classObject) {
            LOG.i("EVENT: " + FinishEvent.class.getSimpleName() + " for " + result);
            this.result = result;
            this.classObject = classObject;
        }

        /**
         * A failure carries no class data, so classObject is null.
         */
        private static void postFailure() {
            LOG.i("EVENT: " + FinishEvent.class.getClass().getSimpleName() + " for failure");
            UybEventBus.getDefault().post(new FinishEvent(ClassRequestResult.Failed, null));
        }

        private static void postSuccess(SemperClassDataExtended classObject) {
            LOG.i("EVENT: " + FinishEvent.class.getClass().getSimpleName() + " for success");
            UybEventBus.getDefault().post(new FinishEvent(ClassRequestResult.Success, classObject));
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent event);
        }
    }

}
