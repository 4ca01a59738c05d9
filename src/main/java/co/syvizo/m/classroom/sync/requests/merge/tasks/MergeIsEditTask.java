/*
 * Copies the server's edit permission onto the client class. It stores the class only when the
 * value differs and returns the same class object.
 */
package co.syvizo.m.classroom.sync.requests.merge.tasks;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.merge.MergeTask;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;

public class MergeIsEditTask implements MergeTask {

    private static final LLog LOG = LLogImpl.getLogger(MergeIsEditTask.class);

    private MergeIsEditTask() {}

    public static MergeIsEditTask create() {
        return new MergeIsEditTask();
    }


    @Override
    public SemperClass merge(SemperClass oldClass, ServerClassObject serverClass) throws MergeFailedException {
        LOG.d("changeIsEdit()");
        // Writes nothing when the flags already agree, so an unchanged class causes no store call.
        if(oldClass.isCanEdit() != serverClass.canEdit) {
            LOG.i("isCanEdit changed to: " + serverClass.canEdit);
            oldClass.setCanEdit(serverClass.canEdit);
            oldClass.store();
        } else {
            LOG.d("isCanEdit remains: " + oldClass.isCanEdit());
        }

        return oldClass;
    }

}
