/*
 * Moves a pack into a class on the server, then drops its local ties to the old section. run
 * refreshes the class by share code and builds two update infos from that copy, one unchanged and
 * one with the pack added, and sends both in one request. Only after a successful response does it
 * refresh again and remove the pack and goal relations to the section. The returned list holds the
 * refreshed class, or is empty if a refresh yields null or the update fails.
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
import co.syvizo.m.learnometer.goal.database.Goal_SectionDao;

import java.util.ArrayList;
import java.util.List;

public class MovePackFromSectionToClassTask implements TimeOutSafeTask.TaskRunnable<List<SemperClass>> {

    private static final LLog LOG = LLogImpl.getLogger(MovePackFromSectionToClassTask.class, true);
    private final Section from;
    private final SemperClass to;
    private final Pack packToMove;

    public MovePackFromSectionToClassTask(Section from, SemperClass to, Pack packToMove) {
        this.from = from;
        this.to = to;
        this.packToMove = packToMove;
    }

    @Override
    public String getTaskName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public List<SemperClass> run(Context context) throws RestClientSendException {
        LOG.v("run()");
        SemperClass freshClass = null;
        LOG.d("try refresh class beforehand.");
        // The limit of 2 timeouts lets the refresh run at most three times. Any other send error,
        // or a third timeout, leaves run as an exception.
        TimeOutSafeTask<SemperClass> classRefreshTask = new TimeOutSafeTask<>(new ClassRefreshTask(to.getShareCode()), 2);
        freshClass = classRefreshTask.execute(context);
        if(freshClass == null) {
            LOG.e("Error occured while refresh.");
            return new ArrayList<>();
        }

        LOG.d("Building update infos...");
        ClassUpdateInfo serverUpdateInfo = new ClassUpdateInfo(new SemperClassDataExtended_Impl(freshClass));
        // Both infos start from the same fresh class and only this one gets the pack, so the
        // request carries the server's current state next to the wanted state.
        ClassUpdateInfo myUpdateInfo = new ClassUpdateInfo(new SemperClassDataExtended_Impl(freshClass));
        myUpdateInfo.addPack(packToMove);

        LOG.d("Send move pack update infos via rest to server...");
        ClassUpdateRestRequest classUpdateRestRequest = new ClassUpdateRestRequest(serverUpdateInfo, myUpdateInfo);
        ClassUpdateRestResponse restResponse = classUpdateRestRequest.send();

        List<SemperClass> toReturn = new ArrayList<>();

        // A null response counts as a failure: nothing local is changed and the empty list is
        // returned.
        if (null != restResponse && restResponse.wasSuccess()) {
            LOG.d("Update was successful, refresh and merge again.");
            TimeOutSafeTask<SemperClass> classRefreshTask2 = new TimeOutSafeTask<>(new ClassRefreshTask(to.getShareCode()), 2);
            freshClass = classRefreshTask2.execute(context);
            LOG.d("Now remove relations from section.");
            // These local removals come after the second refresh, so they are skipped if that
            // refresh throws.
            Pack_SectionDao.removeRelationFor(packToMove, from);
            Goal_SectionDao.removeRelationFor(packToMove, from);
            SectionDao.deleteEmptyOrCheckForTitleUpdate(from);

            if (null != freshClass) {
                toReturn.add(freshClass);
            }
        }

        return toReturn;
    }

}
