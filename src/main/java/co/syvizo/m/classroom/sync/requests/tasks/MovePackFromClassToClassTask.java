/*
 * Moves a pack, together with its goal in the source class, from one class to another on the
 * server. It first refreshes both classes, then builds a before/after pair for each: the source
 * without the pack and goal, the target with them. It sends both pairs in one request and, on
 * success, refreshes both classes again. The result list holds the refreshed target and then the
 * source class, and it is empty on any failure.
 */
package co.syvizo.m.classroom.sync.requests.tasks;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.database.SemperClassDataExtended_Impl;
import co.syvizo.m.classroom.rest.update.ClassUpdateInfo;
import co.syvizo.m.classroom.rest.update.ClassUpdateRestRequest;
import co.syvizo.m.classroom.rest.update.ClassUpdateRestResponse;
import co.syvizo.m.classroom.rest.update.ClassUpdateWrapper;
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.learnometer.goal.database.Goal_ClassDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

import java.util.ArrayList;
import java.util.List;

public class MovePackFromClassToClassTask implements TimeOutSafeTask.TaskRunnable<List<SemperClass>> {

    private static final LLog LOG = LLogImpl.getLogger(MovePackFromClassToClassTask.class, true);

    private final SemperClass from;
    private final SemperClass to;

    private final Pack packToMove;

    public MovePackFromClassToClassTask(SemperClass from, SemperClass to, Pack packToMove) {
        this.from = from;
        this.to = to;
        this.packToMove = packToMove;
    }

    @Override
    public String getTaskName() {
        return getClass().getSimpleName();
    }

    @Override
    public List<SemperClass> run(Context context) throws RestClientSendException {
        LOG.v("run()");

        LOG.d("try refresh class beforehand.");
        // Both ClassRefreshTask constructors run here and throw IllegalArgumentException before
        // any network call if either share code has no local class. The two refreshes run one
        // after the other, and the second runs even when the first returned null.
        TimeOutSafeTask<SemperClass> task1 = new TimeOutSafeTask<>(new ClassRefreshTask(from.getShareCode()), 2);
        TimeOutSafeTask<SemperClass> task2 = new TimeOutSafeTask<>(new ClassRefreshTask(to.getShareCode()), 2);

        // Fetch current server class data
        final SemperClass refreshedFrom = task1.execute(context);
        final SemperClass refreshedTo = task2.execute(context);
        if(refreshedFrom == null || refreshedTo == null) {
            LOG.e("Error occured while refresh.");
            return new ArrayList<>();
        }

        LOG.d("Building update infos...");
        ClassUpdateInfo fromInfo = new ClassUpdateInfo(new SemperClassDataExtended_Impl(refreshedFrom));

        ClassUpdateInfo fromInfo2Remove = new ClassUpdateInfo(new SemperClassDataExtended_Impl(refreshedFrom));
        fromInfo2Remove.removePack(packToMove);

        // The goal is looked up for the pack in the source class and, if found, is removed there
        // and added to the target, so it moves with the pack.
        LearningGoal goal = Goal_ClassDao.tryGetNextGoal(packToMove.getPackId(), refreshedFrom.getId());
        if(goal != null)
            fromInfo2Remove.removeGoal(goal);

        ClassUpdateInfo toInfo = new ClassUpdateInfo(new SemperClassDataExtended_Impl(refreshedTo));

        ClassUpdateInfo toInfo2Add = new ClassUpdateInfo(new SemperClassDataExtended_Impl(refreshedTo));
        toInfo2Add.addPack(packToMove);
        if(goal != null)
            toInfo2Add.addGoal(goal);

        LOG.d("Send move pack update infos via rest to server...");
        ClassUpdateWrapper fromWrapper = new ClassUpdateWrapper(fromInfo, fromInfo2Remove);
        ClassUpdateWrapper toWrapper = new ClassUpdateWrapper(toInfo, toInfo2Add);
        // Both wrappers go in a single request, so the removal and the addition are sent together
        // rather than as two separate updates.
        ClassUpdateRestRequest updateRestRequest = new ClassUpdateRestRequest(fromWrapper, toWrapper);
        final ClassUpdateRestResponse response = updateRestRequest.send();

        List<SemperClass> list = new ArrayList<>();
        if(response != null && response.wasSuccess()) {
            LOG.d("Update was successful, refresh and merge again.");
            // These refreshes use the share codes of the original from and to objects. If either
            // refresh fails, the list stays empty even though the server accepted the move, so an
            // empty list does not prove the move was rejected.
            SemperClass updatedTo = new TimeOutSafeTask<>(new ClassRefreshTask(to.getShareCode()), 2).execute(context);
            SemperClass updatedFrom = new TimeOutSafeTask<>(new ClassRefreshTask(from.getShareCode()), 2).execute(context);
            if(updatedTo != null && updatedFrom != null) {
                list.add(updatedTo);
                list.add(updatedFrom);
            } else {
                LOG.e("Error occured while refresh.");
            }

        }

        return list;
    }
}
