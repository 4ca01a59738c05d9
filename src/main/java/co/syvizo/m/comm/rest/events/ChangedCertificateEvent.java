/*
 * Builds an analytics event recording a switch from one certificate key id to another. The
 * constructor stores both ids as string attributes and writes one info log line with them, and the
 * send probability is fixed at 100.
 */
package co.syvizo.m.comm.rest.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ChangedCertificateEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(ChangedCertificateEvent.class, false);

    public ChangedCertificateEvent(int oldKeyId, int newKeyId) {
        super(ChangedCertificateEvent.class);

        // Both ids are converted to decimal strings because these attributes take string values.
        putCustomAttribute("oldKeyId", "" + oldKeyId);
        putCustomAttribute("newKeyId", "" + newKeyId);

        LOG.i("Changed certificate | oldKeyId: " + oldKeyId + " | newKeyId: " + newKeyId);
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
