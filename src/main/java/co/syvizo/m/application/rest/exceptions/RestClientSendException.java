/*
 * Checked exception for a failed REST send that holds the response code, an invalid-certificate
 * flag and a reporting severity, both of which callers set after construction. AuthClient's
 * background task reads the flag to decide whether to clear stored credentials and retry. It reads
 * the severity to choose between reporting the exception and logging a warning.
 */
package co.syvizo.m.application.rest.exceptions;

import co.syvizo.m.application.io.network.HttpResponseCode;

public class RestClientSendException extends Exception {

    /**
     * Stays 0 when the exception is built from a plain message.
     */
    private int responseCode;
    /**
     * Only setInvalidCert sets this, and nothing resets it.
     */
    private boolean wasInvalidCert;
    /**
     * Null until updateSeverity is called; AuthClient reports only SEND, so there a null severity
     * is handled like DO_NOT_SEND.
     */
    private Severity severity;

    public RestClientSendException(String url, int responseCode) {
        super(url + " | " + responseCode);
        this.responseCode = responseCode;
    }

    public RestClientSendException(String msg) {
        super(msg);
    }

    public void updateSeverity(Severity severity) {
        this.severity = severity;
    }

    public void setInvalidCert() {
        this.wasInvalidCert = true;
    }

    public boolean wasInvalidCertificate() {
        return wasInvalidCert;
    }

    public Severity getSeverity() {
        return severity;
    }

    /**
     * IMPORTANT:
     * Don't add info/data from user!
     * -> Part of StackTrace-Send
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("RestClientSendEx: ");
        // Only positive codes are mapped through HttpResponseCode; zero or negative codes print as
        // "Response Code: 0".
        if (responseCode > 0) {
            b.append("Response Code: ").append(HttpResponseCode.forResponse(responseCode));
        } else {
            b.append("Response Code: 0");
        }

        b.append(" MSG: ").append(this.getMessage());

        return b.toString();
    }

    public enum Severity {
        SEND,
        DO_NOT_SEND
    }
}
