/*
 * Builds an analytics event for a rejected certificate id: it stores the id under "CertId" and
 * logs it at error level, without overriding the send probability.
 */
package co.syvizo.m.comm.rest.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class InvalidCertificateEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(InvalidCertificateEvent.class, false);

    public InvalidCertificateEvent(int certId) {
        super(InvalidCertificateEvent.class);

        putCustomAttribute("CertId", "" + certId);

        LOG.e("Invalid certificate: " + certId);
    }
}
