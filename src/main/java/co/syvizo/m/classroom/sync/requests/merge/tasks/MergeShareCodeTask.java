/*
 * Makes the local class's share code equal to the server's code, storing the class only when the
 * value differs and treating null as a value of its own.
 */
package co.syvizo.m.classroom.sync.requests.merge.tasks;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.merge.MergeTask;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;

public class MergeShareCodeTask implements MergeTask {

    private static final LLog LOG = LLogImpl.getLogger(MergeShareCodeTask.class);

    private MergeShareCodeTask() {}

    public static MergeShareCodeTask create() {
        return new MergeShareCodeTask();
    }

    /**
     * Both codes null, or equal non-null codes, leave the class as it is. Any other pair copies
     * the server code, null included. Example: local null with server "k" stores "k", and local
     * "k" with server null stores null.
     */
    @Override
    public SemperClass merge(SemperClass clientClassTransient, ServerClassObject serverClass) throws MergeFailedException {
        LOG.d("changeShareCode()");
        //if both are null -> skip
        if (clientClassTransient.getShareCode() == null && serverClass.code == null) {
            LOG.d("shareCode remains null.");
            return clientClassTransient;
        } else {
            //equal
            if (clientClassTransient.getShareCode() != null && clientClassTransient.getShareCode().equals(serverClass.code)) {
                LOG.d("shareCode remains " + clientClassTransient.getShareCode());
                return clientClassTransient;

            } else {
                // change share code
                clientClassTransient.setShareCode(serverClass.code);
                clientClassTransient.store();
                LOG.i("shareCode changed to: " + clientClassTransient.getShareCode());
                return clientClassTransient;
            }
        }
    }
}
