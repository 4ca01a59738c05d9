/*
 * Declares a request that updates one class and the bus events that report it. It covers adding or
 * removing a goal, replacing a goal, adding or removing a pack, and a simple edit of class fields.
 * Each factory asks ClassUpdateTask for the matching task and wraps it in a TimeOutSafeTask. It
 * pairs that task with the SemperClass being changed. The goal factories receive that class
 * directly, while the pack and edit factories look it up by id with tryFindById. executeRequest
 * logs and returns a ClassUpdateSpiceResponse with the Disabled result. Start and finish events
 * both carry the class id and a pack install context, so receivers can match a finish to its
 * start.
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
import co.syvizo.m.classroom.database.SemperClassEditObject;
import co.syvizo.m.classroom.sync.requests.tasks.ClassUpdateTask;
import co.syvizo.m.classroom.sync.requests.tasks.TimeOutSafeTask;
import co.syvizo.m.classroom.sync.response.ClassUpdateSpiceResponse;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class ClassUpdateSpiceRequest extends AsyncNetworkRequest<ClassUpdateSpiceResponse> {
    private static final LLog LOG = LLogImpl.getLogger(ClassUpdateSpiceRequest.class, true);


    private final TimeOutSafeTask<SemperClass> updateTask;
    /**
     * Defaults to noContext; only createForAddNewPack replaces it with the caller's context.
     */
    private PackInstallContextBase installContext = PackInstallContextBase.noContext();
    /**
     * Either the class object passed to a goal factory or whatever tryFindById returned for the
     * id.
     */
    private SemperClass classToUpdate;

    private ClassUpdateSpiceRequest(SemperClass classToUpdate, TimeOutSafeTask<SemperClass> updateTask) {
        super(ClassUpdateSpiceResponse.class, TrackAsyncTimingDetails.OFF, Priority.Default);
        this.classToUpdate = classToUpdate;
        this.updateTask = updateTask;
    }

    /**
     * Shares createForGoal with createForRemoveGoal; the true flag asks ClassUpdateTask for the
     * add variant.
     */
    public static ClassUpdateSpiceRequest createForAddGoal(@NonNull LearningGoal goal, @NonNull SemperClass classObject) {
        return createForGoal(true, goal, classObject);
    }

    public static ClassUpdateSpiceRequest createForAddNewPack(int packId, int classId, PackInstallContextBase packInstallContext) {
        ClassUpdateTask task = ClassUpdateTask.createForAddNewPack(packId, classId);
        // Looks the class up by id, as the pack factories receive only ids.
        SemperClass classToUpdate = SemperClass.tryFindById(classId);
        ClassUpdateSpiceRequest request = new ClassUpdateSpiceRequest(classToUpdate, new TimeOutSafeTask<SemperClass>(task));
        // Assigned after construction because the constructor takes no context.
        request.installContext = packInstallContext;
        return request;
    }

    private static ClassUpdateSpiceRequest createForGoal(boolean isAdd, @NonNull LearningGoal goal, @NonNull SemperClass classObject) {
        ClassUpdateTask task = ClassUpdateTask.createForGoal(isAdd, goal, classObject);
        return new ClassUpdateSpiceRequest(classObject, new TimeOutSafeTask<SemperClass>(task));
    }

    /**
     * Same path as createForAddGoal but with isAdd false, giving the remove variant of the task.
     */
    public static ClassUpdateSpiceRequest createForRemoveGoal(@NonNull LearningGoal goal, @NonNull SemperClass classObject) {
        return createForGoal(false, goal, classObject);

    }

    public static ClassUpdateSpiceRequest createForRemovePack(int packId, int classId) {
        ClassUpdateTask task = ClassUpdateTask.createForRemovePack(packId, classId);
        SemperClass classToUpdate = SemperClass.tryFindById(classId);
        return new ClassUpdateSpiceRequest(classToUpdate, new TimeOutSafeTask<SemperClass>(task));
    }

    /**
     * The request is tied to the old class object; the new goal reaches only the task.
     */
    public static ClassUpdateSpiceRequest createForReplaceGoal(@NonNull LearningGoal oldGoal, @NonNull LearningGoal newGoal, @NonNull SemperClass oldClassObject) {
        ClassUpdateTask task = ClassUpdateTask.createForReplaceGoal(oldGoal, newGoal, oldClassObject);
        return new ClassUpdateSpiceRequest(oldClassObject, new TimeOutSafeTask<SemperClass>(task));
    }

    public static ClassUpdateSpiceRequest createForSimpleEdit(int classId, SemperClassEditObject object) {
        ClassUpdateTask task = ClassUpdateTask.createForSimpleEdit(classId, object);
        // Looked up by id, like the pack factories; the edit object itself goes only to the task.
        SemperClass classObject = SemperClass.tryFindById(classId);
        return new ClassUpdateSpiceRequest(classObject, new TimeOutSafeTask<SemperClass>(task));
    }


    @Override
    public ClassUpdateSpiceResponse executeRequest() throws Exception {
        LOG.i("executeRequest()");
        // Returns Disabled without running updateTask.
        LOG.e(ClassUpdateSpiceResponse.class.getSimpleName() + " is disabled.");
        return new ClassUpdateSpiceResponse(AsyncResponse.Result.Disabled);
    }


    public static class StartEvent extends UybBusEventBase {
        public final int classId;
        public final PackInstallContextBase installContext;

        public StartEvent(int classId, PackInstallContextBase packInstallContext) {
            this.classId = classId;
            this.installContext = packInstallContext;
        }

        /**
         * Public, so callers outside this class can announce the start of an update for a class id
         * and context.
         */
        public static void post(int classId, PackInstallContextBase packInstallContext) {
            new StartEvent(classId, packInstallContext).postEvent();
        }

        private void postEvent() {
            LOG.i("EVENT: " + getClass().getSimpleName());
            // Plain, non-sticky post: only receivers registered now get it.
            UybEventBus.getDefault().post(this);
        }

        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(StartEvent event);

        }
    }

    public static class FinishEvent extends UybBusEventBase {
        public final ClassRequestResult result;
        public final @Nullable
        SemperClassDataExtended classObject;
        public final Type changeType;
        /**
         * Kept separate from classObject so a failure, which has no object, still names the class.
         */
        public final int classId;
        /**
         * Echoes the context given at start, letting a pack screen tell its own install apart from
         * other updates.
         */
        public final PackInstallContextBase installContext;

        private FinishEvent(int classId, ClassRequestResult result, @Nullable SemperClassDataExtended classObject, Type changeType, PackInstallContextBase installContext) {
            LOG.i("EVENT: " + FinishEvent.class.getSimpleName() + " for " + result);
            this.installContext = installContext;
            this.classId = classId;
            this.result = result;
            this.classObject = classObject;
            this.changeType = changeType;
        }

        private void post() {
            UybEventBus.getDefault().post(this);
        }

        public static void postFailure(int classId, PackInstallContextBase installContext) {
            // Failure carries a null object and Type.None, but keeps the id and context.
            new FinishEvent(classId, ClassRequestResult.Failed, null, Type.None, installContext).post();

        }

        public static void postSuccess(SemperClassDataExtended classObject, PackInstallContextBase installContext) {
            // The id is read from classObject, so a null object throws before anything is posted.
            new FinishEvent(classObject.getId(), ClassRequestResult.Success, classObject, Type.Changed, installContext).post();
        }



        public interface ReceiverUi extends EventReceiver {
            void onEventMainThread(FinishEvent event);
        }
    }

    /**
     * Changed marks a successful finish and None a failed one.
     */
    public enum Type {
        Changed, None;
    }
}
