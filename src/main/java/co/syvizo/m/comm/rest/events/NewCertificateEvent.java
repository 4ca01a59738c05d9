package co.syvizo.m.comm.rest.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class NewCertificateEvent extends AnswersEventBase {

    private static final LLog LOG = LLogImpl.getLogger(NewCertificateEvent.class, false);

    /**
     * Unlike InvalidCertificateEvent, which uses the same "CertId" key, this logs at info level.
     */
    public NewCertificateEvent(int certId) {
        super(NewCertificateEvent.class);

        putCustomAttribute("CertId", "" + certId);

        LOG.i("New certificate: " + certId);
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
