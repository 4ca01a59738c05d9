/*
 * Makes the local class's share URL equal to the server's shareUrl, storing the class only when
 * the value differs and treating null as a value of its own.
 */
package co.syvizo.m.classroom.sync.requests.merge.tasks;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.classroom.ServerClassObject;
import co.syvizo.m.classroom.database.SemperClass;
import co.syvizo.m.classroom.sync.requests.merge.MergeTask;
import co.syvizo.m.classroom.sync.requests.merge.exception.MergeFailedException;

public class MergeShareUrlTask implements MergeTask {

    private static final LLog LOG = LLogImpl.getLogger(MergeShareUrlTask.class);

    private MergeShareUrlTask() {}

    public static MergeShareUrlTask create() {
        return new MergeShareUrlTask();
    }

    /**
     * Both URLs null, or equal non-null URLs, leave the class as it is. Any other pair copies the
     * server value, null included, and stores the class once. Example: local "u" with server "v"
     * stores "v".
     */
    @Override
    public SemperClass merge(SemperClass clientClassTransient, ServerClassObject serverClass) throws MergeFailedException {
        LOG.d("changeShareUrl()");

        //if both are null -> skip
        if (clientClassTransient.getShareUrl() == null && serverClass.shareUrl == null) {
            LOG.d("shareUrl remains null.");
            return clientClassTransient;
        } else {
            //equal
            if (clientClassTransient.getShareUrl() != null && clientClassTransient.getShareUrl().equals(serverClass.shareUrl)) {
                LOG.d("shareUrl remains " + clientClassTransient.getShareUrl());
                return clientClassTransient;

            } else {
                // change share url
                clientClassTransient.setShareUrl(serverClass.shareUrl);
                clientClassTransient.store();
                LOG.i("shareUrl changed to: " + clientClassTransient.getShareUrl());
                return clientClassTransient;
            }
        }
    }
}
