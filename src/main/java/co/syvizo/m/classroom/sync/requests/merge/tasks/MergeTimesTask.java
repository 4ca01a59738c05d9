/*
 * Copies the server's created and updated timestamps onto a stored class, then stores it. Both
 * timestamps are handled the same way: each is overwritten unless the stored value is non-null and
 * equal to the server value. The class is stored at the end whether or not anything changed.
 */
package co.syvizo.m.classroom.sync.requests.merge.tasks;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.merge.MergeTask;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;

public class MergeTimesTask implements MergeTask {

    private static final LLog LOG = LLogImpl.getLogger(MergeTimesTask.class);

    private MergeTimesTask() { }

    public static MergeTimesTask create() {
        return new MergeTimesTask();
    }

    @Override
    public SemperClass merge(SemperClass semperClass, ServerClassObject response) throws MergeFailedException {
        LOG.v("changeTimes()");

        String createdOld = semperClass.getCreatedAtServer();
        String createdNew = response.createdAt;
        // A null stored value always falls through to the setter, so the server value is written
        // even when it is also null. For example, with a stored null and a server value present,
        // the server value is set.
        if (createdOld != null && createdOld.equals(createdNew)) {
            LOG.d("CreatedAtServer hasn't changed.");
        } else {
            LOG.i("CreatedAt changed on server to: " + createdNew);
            semperClass.setCreatedAtServer(createdNew);
        }

        String updatedOld = semperClass.getUpdatedAtServer();
        String updatedNew = response.updatedAt;
        if (updatedOld != null && updatedOld.equals(updatedNew)) {
            LOG.d("UpdatedAtServer hasn't changed.");
        } else {
            LOG.i("UpdatedAt changed on server to: " + updatedNew);
            semperClass.setUpdatedAtServer(updatedNew);
        }

        // Runs unconditionally, so every merge persists the class even when neither timestamp
        // differs.
        semperClass.store();
        return semperClass;
    }
}
