/*
 * Moves a pack out of a class into a local section: the class side goes to the server as a
 * before/after update, while the section link exists only in local data. It refreshes the source
 * class first, builds the update that drops the pack and its goal, links pack and section locally,
 * and sends, keeping the link only if the server accepts. The result list holds the refreshed
 * source class, or is empty.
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
import co.syvizo.m.comm.rest.exceptions.RestClientSendException;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.dao.Pack_SectionDao;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.learnometer.goal.database.Goal_ClassDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;

import java.util.ArrayList;
import java.util.List;

public class MovePackFromClassToSectionTask implements TimeOutSafeTask.TaskRunnable<List<SemperClass>> {

    private static final LLog LOG = LLogImpl.getLogger(MovePackFromClassToSectionTask.class, true);

    private final SemperClass from;
    private final Section to;

    private final Pack packToMove;

    public MovePackFromClassToSectionTask(SemperClass from, Section to, Pack packToMove) {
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
        // ClassRefreshTask's constructor throws IllegalArgumentException for a share code with no
        // local class; a null refresh result returns an empty list before anything is changed.
        final TimeOutSafeTask<SemperClass> task = new TimeOutSafeTask<>(new ClassRefreshTask(from.getShareCode()), 2);

        // Fetch current server class data
        final SemperClass refreshedFrom = task.execute(context);
        if(refreshedFrom == null) {
            LOG.e("Error occured while refresh.");
            return new ArrayList<>();
        }

        LOG.d("Building update infos...");
        ClassUpdateInfo fromInfo = new ClassUpdateInfo(new SemperClassDataExtended_Impl(refreshedFrom));

        ClassUpdateInfo fromInfo2Remove = new ClassUpdateInfo(new SemperClassDataExtended_Impl(refreshedFrom));
        fromInfo2Remove.removePack(packToMove);

        // If Goal_ClassDao finds a goal for this pack in the class, it is removed together with
        // the pack; this task does not add it anywhere else.
        LearningGoal goal = Goal_ClassDao.tryGetNextGoal(packToMove.getPackId(), refreshedFrom.getId());
        if(goal != null)
            fromInfo2Remove.removeGoal(goal);

        LOG.d("Send move pack update infos via rest to server...");
        ClassUpdateRestRequest updateRestRequest = new ClassUpdateRestRequest(fromInfo, fromInfo2Remove);

        // Link the pack to the section locally; undone if sending fails
        Pack_SectionDao.createRelation(packToMove, to);
        final ClassUpdateRestResponse response;
        try {
            response = updateRestRequest.send();
        } catch (Exception e) {
            Pack_SectionDao.removeRelationFor(packToMove, to);
            throw e;
        }

        List<SemperClass> list = new ArrayList<>();
        if(response != null && response.wasSuccess()) {

            LOG.d("Update was successful, refresh and merge again.");
            // On success the section is passed to SectionDao.deleteEmptyOrCheckForTitleUpdate
            // before the class refresh. If that refresh fails, the pack stays linked to the
            // section but the list is empty.
            SectionDao.deleteEmptyOrCheckForTitleUpdate(to);

            SemperClass updatedFrom = new TimeOutSafeTask<>(new ClassRefreshTask(from.getShareCode()), 2).execute(context);
            if(updatedFrom != null) {
                list.add(updatedFrom);
            }

        } else {
            // A null or unsuccessful response also undoes the local link, leaving local section
            // data as it was.
            Pack_SectionDao.removeRelationFor(packToMove, to);
        }

        return list;
    }
}
