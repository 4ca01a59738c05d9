/*
 * Runs one server-driven merge of a stored class and announces it on the app event bus. mergeClass
 * posts a StartEvent, loads the client class by the server id, and merges it through
 * MergeTaskExecutor unless the teacher changed. It then posts a FinishEvent with either the result
 * or a failure. Every exception is caught in mergeClass, reported through ExceptionHandler, and
 * turned into a failed FinishEvent with a null return. The changeByUser flag is instance state
 * that is read each time an executor is built.
 */
package co.syvizo.m.classroom.sync.requests.merge;

import android.content.Context;
import android.support.annotation.Nullable;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.EventReceiver;
import co.syvizo.m.application.event.UybBusEventBase;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.database.SemperClassDataExtended_Impl;
import co.syvizo.m.classroom.sync.requests.ClassRequestResult;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;

public class SemperClassMerge {

    private static final LLog LOG = LLogImpl.getLogger(SemperClassMerge.class, true);

    private final Context context;
    /**
     * Starts false. mergeClassByUserUpdate sets it to true and nothing resets it, so later merges
     * on the same instance also count as user changes.
     */
    private boolean changeByUser;

    public SemperClassMerge(Context context) {
        // Keeps the application context, which outlives the caller's context.
        this.context = context.getApplicationContext();
    }

    /**
     * Merge given class with given server-object, unless the teacher changed.
     */
    private SemperClass runMerge(SemperClass semperClass, ServerClassObject serverClass) throws MergeFailedException, RestClientSendException {
        LOG.i("Class " + semperClass.getTitle() + " will now get merged with server-class.");
        MergeTaskExecutor executor = new MergeTaskExecutor(context, changeByUser);

        if(executor.canMerge(semperClass, serverClass)) {
            return executor.merge(semperClass, serverClass);
        } else {
            LOG.i("Merge aborted, caused by teacher change. Needs to be confirmed by user first.");
            // The class comes back unmerged here, and mergeClass still posts a success FinishEvent
            // for it.
            return semperClass;
        }
    }

    @Nullable
    public SemperClass mergeClass(ServerClassObject serverClass) {
        LOG.i("Merge class, id: " + serverClass.id);
        StartEvent.post(serverClass.id);

        try {
            SemperClass baseClass = SemperClass.tryFindById(serverClass.id);

            // A missing class throws only to reach the catch below, which reports it, posts the
            // failure event and returns null.
            if(baseClass == null) {
                throw new IllegalStateException("Merge called, but class is not available on client! Class: " + serverClass);
            }

            SemperClass update = runMerge(baseClass, serverClass);
            FinishEvent.postSuccess(new SemperClassDataExtended_Impl(update));
            return update;

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            FinishEvent.postFailure(serverClass.id);
        }

        return null;
    }

    public SemperClass mergeClassByUserUpdate(ServerClassObject serverClass) {
        // Set before the merge so the executor and its tasks treat this update as coming from the
        // user.
        changeByUser = true;
        return mergeClass(serverClass);
    }


    public static class StartEvent extends UybBusEventBase {

        private final int classId;

        public StartEvent(int classId) {
            this.classId = classId;
        }

        private static void post(int classId) {
            StartEvent event = new StartEvent(classId);
            event.postEvent();
        }

        private void postEvent() {
            LOG.i("EVENT: " + this.getClass().getSimpleName());
            UybEventBus.getDefault().post(this);
        }

        public int getClassId() {
            return classId;
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(StartEvent e);
        }
    }


    public static class FinishEvent extends UybBusEventBase {

        public final ClassRequestResult result;
        @Nullable public final SemperClassDataExtended classObject;
        public int classId;

        /**
         * On failure classObject is null and classId comes from the server object. On success
         * classId is read from the merged class.
         */
        private FinishEvent(ClassRequestResult result, @Nullable SemperClassDataExtended classObject, int classId) {
            this.result = result;
            this.classObject = classObject;
            this.classId = classId;
        }

        private static void postFailure(int classId) {
            LOG.i("EVENT: " + FinishEvent.class.getSimpleName() + " for failure");
            FinishEvent finishEvent = new FinishEvent(ClassRequestResult.Failed, null, classId);
            UybEventBus.getDefault().post(finishEvent);
        }

        private static void postSuccess(SemperClassDataExtended extended) {
            LOG.i("EVENT: " + FinishEvent.class.getSimpleName() + " for success");
            FinishEvent finishEvent = new FinishEvent(ClassRequestResult.Success, extended, extended.getId());
            UybEventBus.getDefault().post(finishEvent);
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent e);
        }
    }


}
