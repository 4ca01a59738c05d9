/*
 * Request for loading a class's details by its class code, with bus events that report its start
 * and finish. createForCode checks the code, wraps a ClassDetailsTask in a TimeOutSafeTask and
 * passes it to the constructor. executeRequest only logs that the request is disabled and returns
 * a Disabled response. FinishEvent extends AbstractFinishEvent with the class, its pack metadata
 * and an invalid-code flag, and its static helpers post success, failure, invalid code or timeout.
 */
package co.syvizo.m.classroom.sync.requests;

import android.support.annotation.NonNull;

import co.syvizo.m.application.async.AsyncNetworkRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.StringUtils;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.rest.details.PackMetaData;
import co.syvizo.m.classroom.sync.requests.tasks.ClassDetailsTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.classroom.sync.response.ClassDetailsSpiceResponse;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.ArrayList;
import java.util.List;

public class ClassDetailsSpiceRequest extends AsyncNetworkRequest<ClassDetailsSpiceResponse> {

    private final static LLog LOG = LLogImpl.getLogger(ClassDetailsSpiceRequest.class, true);

    private final TimeOutSafeTask<ClassDetailsTask.ClassDetails> task;

    /**
     * .#..Constructor
     */

    protected ClassDetailsSpiceRequest(TimeOutSafeTask<ClassDetailsTask.ClassDetails> task) {
        // Protected, so a subclass may build the request with its own task, while other callers go
        // through createForCode.
        super(ClassDetailsSpiceResponse.class, TrackAsyncTimingDetails.OFF, Priority.Default);
        this.task = task;
    }

    /**
     * .#..Factory
     */

    public static ClassDetailsSpiceRequest createForCode(@NonNull String classCode) {
        // Checked before any task is built, so a null or empty code fails at once with
        // IllegalArgumentException.
        if (StringUtils.nullOrEmpty(classCode)) {
            throw new IllegalArgumentException("classCode must not be null or empty!");
        }

        ClassDetailsTask task = new ClassDetailsTask(classCode);
        return new ClassDetailsSpiceRequest(new TimeOutSafeTask<>(task));
    }

    /**
     * .#..SpiceLogic
     */


    @Override
    protected ClassDetailsSpiceResponse executeRequest() throws Exception {
        LOG.i("executeRequest()");

        LOG.e(ClassDetailsSpiceResponse.class.getSimpleName() + " is disabled.");
        // Returns at once, and the wrapped task is not called here.
        return new ClassDetailsSpiceResponse(AsyncResponse.Result.Disabled);
    }


    /**
     * .#..Event start
     */

    public static class StartEvent extends UybBusEventBase {

        /**
         * Posted with a plain post rather than a sticky one.
         */
        private static void post() {
            ClassDetailsSpiceRequest.StartEvent event = new ClassDetailsSpiceRequest.StartEvent();
            event.postEvent();
        }

        private void postEvent() {
            LOG.i("EVENT: " + this.getClass().getSimpleName());
            UybEventBus.getDefault().post(this);
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(StartEvent receivedEvent);
        }

    }


    /**
     * .#..Event finish
     */

    public static class FinishEvent extends AbstractFinishEvent {

        public final SemperClass classObject;
        /**
         * The event's own list, filled by copying the argument's elements, so later changes to the
         * caller's list do not show in the event.
         */
        public final List<PackMetaData> packMetaDatas = new ArrayList<PackMetaData>();
        public final boolean wasInvalidClassCode;

        public FinishEvent(ClassRequestResult result, SemperClass classObject, @NonNull List<PackMetaData> packMetaDatas, boolean wasInvalidClassCode) {
            super(result);
            LOG.i("EVENT: " + FinishEvent.class.getSimpleName() + " for " + result);
            this.classObject = classObject;
            // addAll throws NullPointerException for a null list, so callers must pass an empty
            // list rather than null.
            this.packMetaDatas.addAll(packMetaDatas);
            this.wasInvalidClassCode = wasInvalidClassCode;
        }

        public static void postInvalidClassCode() {
            // Recorded as Failed with the flag set, so receivers can tell a bad code from other
            // failures, which post the flag as false.
            FinishEvent event = new FinishEvent(ClassRequestResult.Failed, null, new ArrayList<PackMetaData>(), true);
            UybEventBus.getDefault().post(event);
        }

        public static void postFailure() {
            FinishEvent event = new FinishEvent(ClassRequestResult.Failed, null, new ArrayList<PackMetaData>(), false);
            UybEventBus.getDefault().post(event);
        }

        public static void postSuccess(SemperClass classObject, @NonNull List<PackMetaData> packMetaDatas) {
            // Success is the only case posted with a class object. Every other helper passes null
            // and an empty list.
            FinishEvent event = new FinishEvent(ClassRequestResult.Success, classObject, packMetaDatas, false);
            UybEventBus.getDefault().post(event);
        }

        public static void postTimeout() {
            // A timeout also reads as a failure through the inherited wasFailure.
            FinishEvent event = new FinishEvent(ClassRequestResult.Timeout, null, new ArrayList<PackMetaData>(), false);
            UybEventBus.getDefault().post(event);
        }

        public boolean wasInvalidClassCode() {
            return wasInvalidClassCode;
        }


        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent receivedEvent);
        }

    }



}
