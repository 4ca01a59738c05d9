/*
 * Declares a request that changes the teacher of one class, together with its start and finish bus
 * events. createForTeacherChange builds a ClassTeacherChangeTask from the class id and teacher. It
 * wraps that task in a TimeOutSafeTask and stores it together with the id. executeRequest logs an
 * error and returns a ClassTeacherChangeSpiceResponse with the Disabled result. FinishEvent has
 * one constructor per outcome. A failure keeps only the id, with Type.None and a null class. A
 * success takes the id from the class object and marks Type.Changed.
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
import co.syvizo.m.classroom.data.ClassTeacher;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.sync.requests.tasks.ClassTeacherChangeTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.classroom.sync.response.ClassTeacherChangeSpiceResponse;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class ClassTeacherChangeSpiceRequest extends AsyncNetworkRequest<ClassTeacherChangeSpiceResponse> {
    private static final LLog LOG = LLogImpl.getLogger(ClassTeacherChangeSpiceRequest.class);

    private final int classId;
    private final TimeOutSafeTask<SemperClass> task;

    /**
     * Protected and taking a ready task, so a subclass can supply its own TimeOutSafeTask for a
     * class.
     */
    protected ClassTeacherChangeSpiceRequest(TimeOutSafeTask<SemperClass> task, int classId) {
        super(ClassTeacherChangeSpiceResponse.class, TrackAsyncTimingDetails.OFF, Priority.Default);
        this.task = task;
        this.classId = classId;
    }


    /**
     * For example, createForTeacherChange(5, teacher) builds a change task for class 5, wraps it,
     * and stores 5 as the request's classId.
     */
    public static ClassTeacherChangeSpiceRequest createForTeacherChange(int classId, ClassTeacher classTeacher) {
        ClassTeacherChangeTask task = new ClassTeacherChangeTask(classId, classTeacher);
        TimeOutSafeTask<SemperClass> timeOutTask = new TimeOutSafeTask<SemperClass>(task);
        return new ClassTeacherChangeSpiceRequest(timeOutTask, classId);

    }

    @Override
    protected ClassTeacherChangeSpiceResponse executeRequest() throws Exception {

            // Returns Disabled without running the stored task.
            LOG.e(ClassTeacherChangeSpiceResponse.class.getSimpleName() + " is disabled.");
            return new ClassTeacherChangeSpiceResponse(AsyncResponse.Result.Disabled);
        }

    public static class StartEvent extends UybBusEventBase {
        public final int classId;
        /**
         * Not final and not set by the constructor, so it stays null unless a holder assigns it.
         */
        public PackInstallContextBase installContext;

        public StartEvent(int classId) {
            this.classId = classId;
        }

        private static void post(int classId) {
            // Plain, non-sticky post: only receivers registered at this moment get the event.
            new StartEvent(classId).postEvent();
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
        public final @Nullable SemperClassDataExtended classObject;
        public final Type changeType;
        /**
         * Held as long, so int ids passed to postFailure are widened.
         */
        public final long classId;

        /**
         * Failure form: no class object is available, so the id must be passed in explicitly.
         */
        private FinishEvent(ClassRequestResult result, long classId, Type changeType) {
            this.result = result;
            this.classObject = null;
            this.changeType = changeType;
            this.classId = classId;
        }

        /**
         * Success form: the id is read from the class object, so a null object throws here.
         */
        private FinishEvent(ClassRequestResult result, @NonNull SemperClassDataExtended classObject, Type changeType) {
            this.result = result;
            this.classObject = classObject;
            this.changeType = changeType;
            this.classId = classObject.getId();

        }

        /**
         * Always posts Failed with Type.None and a null classObject.
         */
        public static void postFailure(int classId) {
            LOG.i("EVENT: " + FinishEvent.class.getSimpleName() + " for failure");
            UybEventBus.getDefault().post(new FinishEvent(ClassRequestResult.Failed, classId, Type.None));
        }

        public static void postSuccess(SemperClassDataExtended classObject) {
            LOG.i("EVENT: " + FinishEvent.class.getSimpleName() + " for success");
            // Always posts Success with Type.Changed and the given class.
            UybEventBus.getDefault().post(new FinishEvent(ClassRequestResult.Success, classObject, Type.Changed));
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent event);
        }
    }

    /**
     * Changed is used with a successful finish and None with a failed one.
     */
    public enum Type {
        Changed, None;
    }

}
