/*
 * Changes a class on the server (packs, goals, title) by sending a before/after pair built from
 * local class data, then refreshing and merging the result locally. Each static factory captures
 * the wanted change as an UpdateExecutable and looks up the class to start from. run applies that
 * change to the current class and sends it; on failure it refreshes the class from the server and
 * applies the same change again to the new data. classToUpdate is the state shared across attempts
 * and is replaced by each refresh.
 */
package co.syvizo.m.classroom.sync.requests.tasks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended;
import co.syvizo.m.classroom.database.SemperClassDataExtended_Impl;
import co.syvizo.m.classroom.database.SemperClassEditObject;
import co.syvizo.m.classroom.rest.details.ClassDetailsRestRequest;
import co.syvizo.m.classroom.rest.details.ClassDetailsRestResponse;
import co.syvizo.m.classroom.rest.update.ClassUpdateInfo;
import co.syvizo.m.classroom.rest.update.ClassUpdateRestRequest;
import co.syvizo.m.classroom.rest.update.ClassUpdateRestResponse;
import co.syvizo.m.classroom.sync.requests.merge.SemperClassMerge;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.learnometer.goal.database.Goal_ClassDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

public class ClassUpdateTask implements TimeOutSafeTask.TaskRunnable<SemperClass> {

    private static final LLog LOG = LLogImpl.getLogger(ClassUpdateTask.class, true);

    /**
     * Turns a class's current data into the desired data. It is called once per send attempt, so
     * the change is rebuilt on whatever data that attempt starts from rather than replayed from an
     * earlier state.
     */
    private interface  UpdateExecutable {
        ClassUpdateInfo runUpdateOn(SemperClassDataExtended classDataExtended);
    }

    private final UpdateExecutable updateExecutableForRetry;
    /**
     * Not final because run swaps in the refreshed class after a failed send; later attempts and
     * the share code lookup in getRefreshedClass read this field.
     */
    private SemperClass classToUpdate;

    public ClassUpdateTask(SemperClass classToUpdate, UpdateExecutable updateExecutableForRetry) {
        this.updateExecutableForRetry = updateExecutableForRetry;
        this.classToUpdate = classToUpdate;
    }

    public static ClassUpdateTask createForAddGoal(@NonNull LearningGoal goal, @NonNull SemperClass sc) {
        return createForGoal(true, goal, sc);
    }

    /**
     * The change adds packId to the class's pack list; the class for classId is looked up now, at
     * creation, not when run starts.
     */
    public static ClassUpdateTask createForAddNewPack(final int packId, int classId) {
        // We get the old parent id, so we have latest data
        final SemperClass sc = SemperClass.tryFindById(classId);

        final UpdateExecutable updateExecutable = new UpdateExecutable() {
            @Override
            public ClassUpdateInfo runUpdateOn(SemperClassDataExtended extended) {
                final ClassUpdateInfo executedInfo = new ClassUpdateInfo(extended);
                executedInfo.addPack(packId);
                return executedInfo;
            }
        };

        return new ClassUpdateTask(sc, updateExecutable);
    }

    /**
     * addGoal picks between adding and removing the goal. The class is re-read by the id of the
     * passed object, so the stored copy is updated, not the passed instance.
     */
    public static ClassUpdateTask createForGoal(final boolean addGoal, @NonNull final LearningGoal goal, @NonNull SemperClass sc) {
        UpdateExecutable updateExecutable = new UpdateExecutable() {
            @Override
            public ClassUpdateInfo runUpdateOn(SemperClassDataExtended extended) {
                final ClassUpdateInfo executedInfo = new ClassUpdateInfo(extended);
                if(addGoal) {
                    executedInfo.addGoal(goal);
                } else {
                    executedInfo.removeGoal(goal);
                }
                return executedInfo;
            }
        };

        // We get the old parent id, so we have latest data
        final SemperClass sc1 = SemperClass.tryFindById(sc.getId());
        return new ClassUpdateTask(sc1, updateExecutable);
    }

    public static ClassUpdateTask createForRemoveGoal(@NonNull LearningGoal goal, @NonNull SemperClass sc) {
        return createForGoal(false, goal, sc);
    }

    /**
     * Besides removing the pack, also removes the goal that Goal_ClassDao.tryGetNextGoal returns
     * for this pack and class, if any; that lookup runs inside runUpdateOn, so it is repeated on
     * each attempt.
     */
    public static ClassUpdateTask createForRemovePack(final int packId, final int classId) {
        // We get the old parent id, so we have latest data
        final SemperClass sc = SemperClass.tryFindById(classId);

        final UpdateExecutable updateExecutable = new UpdateExecutable() {
            @Override
            public ClassUpdateInfo runUpdateOn(SemperClassDataExtended extended) {
                final ClassUpdateInfo executedInfo = new ClassUpdateInfo(extended);
                executedInfo.removePack(packId);

                final LearningGoal goal = Goal_ClassDao.tryGetNextGoal(packId, classId);
                if(goal != null) {
                    executedInfo.removeGoal(goal);
                }

                return executedInfo;
            }
        };

        return new ClassUpdateTask(sc, updateExecutable);
    }

    /**
     * Removes toReplace and then adds with in the same after state, so the server gets both
     * changes in one request.
     */
    public static ClassUpdateTask createForReplaceGoal(@NonNull final LearningGoal toReplace, @NonNull final LearningGoal with, @NonNull SemperClass sc) {
        // We get the old parent id, so we have latest data
        final SemperClass sc1 = SemperClass.tryFindById(sc.getId());

        final UpdateExecutable updateExecutable = new UpdateExecutable() {
            @Override
            public ClassUpdateInfo runUpdateOn(SemperClassDataExtended extended) {
                final ClassUpdateInfo executedInfo = new ClassUpdateInfo(extended);
                executedInfo.removeGoal(toReplace);
                executedInfo.addGoal(with);
                return executedInfo;
            }
        };

        return new ClassUpdateTask(sc1, updateExecutable);
    }

    /**
     * Sets title, custom-title flag and the new pack order from editObject. The null-title check
     * sits inside runUpdateOn, so its IllegalArgumentException is thrown from run when the first
     * send is built, not here at creation.
     */
    public static ClassUpdateTask createForSimpleEdit(int classId, final SemperClassEditObject editObject) {
        // We get the old parent id, so we have latest data
        final SemperClass sc1 = SemperClass.tryFindById(classId);

        final UpdateExecutable updateExecutable = new UpdateExecutable() {
            @Override
            public ClassUpdateInfo runUpdateOn(SemperClassDataExtended extended) {
                final String title = editObject.getTitle();
                if (title == null) {
                    throw new IllegalArgumentException("Can't change to null title!");
                }
                final ClassUpdateInfo executedInfo = new ClassUpdateInfo(extended);
                executedInfo.setTitle(title);
                executedInfo.setIsCustomTitle(editObject.isCustomTitle());
                executedInfo.replacePacks(editObject.getNewPackOrder());
                return executedInfo;
            }
        };

        return new ClassUpdateTask(sc1, updateExecutable);
    }

    @Nullable
    private ServerClassObject getClassDetails(@NonNull String classCode) throws RestClientSendException {
        final ClassDetailsRestRequest restRequest = new ClassDetailsRestRequest(classCode);
        final ClassDetailsRestResponse restResponse = restRequest.send();
        if(restResponse != null && restResponse.wasSuccess()) {
            return restResponse.transform();
        } else {
            LOG.w("getClassDetails() failed");
            return null;
        }
    }

    @Nullable
    private SemperClass getRefreshedClass(Context context) throws RestClientSendException {
        LOG.d("getRefreshedClass()");
        final String shareCode = classToUpdate.getShareCode();
        final ServerClassObject refreshedClassObject = getClassDetails(shareCode);
        if(refreshedClassObject != null) {
            final SemperClassMerge semperClassMerge = new SemperClassMerge(context);
            return semperClassMerge.mergeClass(refreshedClassObject);
        } else {
            LOG.e("Could not get class details!");
            return null;
        }
    }


    /**
     * currentInfo is built before the change is applied, and both infos come from the same
     * extended data, so the request carries the state the change was based on next to the changed
     * state.
     */
    private ClassUpdateRestResponse sendUpdate(SemperClassDataExtended extended) throws RestClientSendException {
        LOG.d("sendUpdate()");
        // Current server state
        final ClassUpdateInfo currentInfo = new ClassUpdateInfo(extended);

        // Transform local state
        final ClassUpdateInfo executedInfo = updateExecutableForRetry.runUpdateOn(extended);

        // Send modification
        final ClassUpdateRestRequest restRequest = new ClassUpdateRestRequest(currentInfo, executedInfo);
        final ClassUpdateRestResponse restResponse = restRequest.send();
        return restResponse;
    }

    @Override
    public String getTaskName() {
        return getClass().getSimpleName();
    }

    @Override
    public SemperClass run(Context context) throws RestClientSendException {
        LOG.d("run()");

        // Allows at most two sends. For example, if the first send fails, retryCount is 1, the
        // class is refreshed and the loop sends again. If that send also fails, retryCount is 0, a
        // refresh still happens, and the loop ends with null. A failed refresh stops the loop
        // early with null.
        int retryCount = 2;
        while(retryCount> 0) {
            retryCount--;

            final SemperClassDataExtended_Impl dataExtended = new SemperClassDataExtended_Impl(classToUpdate);
            LOG.d("Creating update infos ...");
            final ClassUpdateRestResponse restResponse = sendUpdate(dataExtended);

            // Failure here means a null response or wasError true; RestClientSendException from
            // the send is not caught and leaves run directly.
            if(restResponse == null || restResponse.wasError()) {
                LOG.w("SendUpdate failed.");

                if(retryCount >= 0) {
                    LOG.i("Will retry update after a refresh.");
                    final SemperClass refreshed = getRefreshedClass(context);
                    if(refreshed == null) {
                        break;
                    }
                    classToUpdate = refreshed;
                }

            } else {
                // After a successful update the class is refreshed and merged. The return value is
                // that merged class, which is null if the refresh failed even though the server
                // accepted the update.
                LOG.i("Update allowed by server! Refresh class now.");
                final SemperClass refreshed = getRefreshedClass(context);
                return refreshed; // Update was successful, we merged the changed class, so we return.
            }

        }

        LOG.e("ClassUpdatetask finally failed.");
        return null;
    }



}
