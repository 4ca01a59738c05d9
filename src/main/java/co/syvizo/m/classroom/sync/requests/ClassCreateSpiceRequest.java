/*
 * Request for creating a class, either empty or from an existing section, with bus events for its
 * start and finish. The factories wrap a ClassCreateTask in a TimeOutSafeTask and hand it to the
 * private constructor. executeRequest only logs that the request is disabled and returns a
 * Disabled response. StartEvent and FinishEvent use a plain post rather than a sticky one.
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
import co.syvizo.m.classroom.sync.requests.tasks.ClassCreateTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.classroom.sync.response.ClassCreateSpiceResponse;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class ClassCreateSpiceRequest extends AsyncNetworkRequest<ClassCreateSpiceResponse> {

    private static final LLog LOG = LLogImpl.getLogger(ClassCreateSpiceRequest.class, true);

    private final TimeOutSafeTask<SemperClass> task;


    private ClassCreateSpiceRequest(TimeOutSafeTask<SemperClass> task) {
        // Timing details are not tracked, and the request runs at default priority.
        super(ClassCreateSpiceResponse.class, TrackAsyncTimingDetails.OFF, Priority.Default);
        this.task = task;
    }

    /**
     * .#..Factory
     */

    public static ClassCreateSpiceRequest forEmpty(String classTitle) {
        // An empty class needs only a title, and no section is given to the task.
        ClassCreateTask task = new ClassCreateTask(classTitle);
        return new ClassCreateSpiceRequest(new TimeOutSafeTask<>(task));
    }

    public static ClassCreateSpiceRequest forSection(Section section, String name, boolean shouldKeepSection) {
        // The section, the new name and shouldKeepSection all go to the task unchanged.
        ClassCreateTask task = new ClassCreateTask(name, section, shouldKeepSection);
        return new ClassCreateSpiceRequest(new TimeOutSafeTask<>(task));
    }


    /**
     * .#..Logic within Spice
     */

    @Override
    protected ClassCreateSpiceResponse executeRequest() throws Exception {
        LOG.v("executeRequest()");

        LOG.e(ClassCreateSpiceResponse.class.getSimpleName() + " is disabled.");
        // Returns at once without running the wrapped task.
        return new ClassCreateSpiceResponse(AsyncResponse.Result.Disabled);
    }



    /**
     * .#..UI events
     */

    public static class StartEvent extends UybBusEventBase {

        /**
         * Posted with a plain post rather than a sticky one.
         */
        private static void post() {
            StartEvent event = new StartEvent();
            event.postEvent();
        }

        private void postEvent() {
            LOG.i("EVENT: " + this.getClass().getSimpleName());
            UybEventBus.getDefault().post(this);
        }

        public interface ReceiverUi extends  EventReceiver {
            void onEventMainThread(StartEvent receivedEvent);
        }

    }

    public static class FinishEvent extends UybBusEventBase {
        public final ClassRequestResult result;

        /**
         * Null on failure. postSuccess is the only helper that passes a class object.
         */
        @Nullable
        public final SemperClassDataExtended classObject;


        private FinishEvent(ClassRequestResult result, @Nullable SemperClassDataExtended classObject) {
            // Logged in the constructor, so each FinishEvent is logged before it is posted.
            LOG.i("EVENT: " + FinishEvent.class.getSimpleName() + " for " + result);
            this.result = result;
            this.classObject = classObject;
        }


        private static void postFailure() {
            FinishEvent event = new FinishEvent(ClassRequestResult.Failed, null);
            UybEventBus.getDefault().post(event);
        }

        private static void postSuccess(SemperClassDataExtended classObject) {
            FinishEvent event = new FinishEvent(ClassRequestResult.Success, classObject);
            UybEventBus.getDefault().post(event);
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent receivedEvent);
        }

    }


}
