/*
 * Analytics event named after its class that records the certificate id as the string attribute
 * "CertId".
 */
package co.syvizo.m.application.rest;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class InvalidCertificateEvent extends AnswersEventBase {
    public InvalidCertificateEvent(int certificateId) {
        super(InvalidCertificateEvent.class.getSimpleName());
        this.putCustomAttribute("CertId", "" + certificateId);
    }
}
