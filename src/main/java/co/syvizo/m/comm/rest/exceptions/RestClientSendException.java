/*
 * Checked exception for a failed REST send. It carries an optional HTTP response code, a severity,
 * and an invalid-certificate flag, and it can classify itself as a timeout.
 */
package co.syvizo.m.comm.rest.exceptions;

import co.syvizo.m.application.io.network.HttpResponseCode;

import org.apache.http.conn.ConnectTimeoutException;

public class RestClientSendException extends Exception {

    /**
     * Stays 0 when the message-only constructor is used. toString and wasTimeOut treat 0 as no
     * code.
     */
    private int responseCode;
    /**
     * Null until updateSeverity is called, so getSeverity can return null.
     */
    private Severity severity;
    private boolean wasInvalidCert;

    public RestClientSendException(String message) {
        super(message);
    }

    public RestClientSendException(String message, int responseCode) {
        super(message + " | " + responseCode);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Severity getSeverity() {
        return severity;
    }

    public void setInvalidCert() {
        wasInvalidCert = true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("RestClientSendEx: ");

        // Positive codes are rendered through HttpResponseCode.forResponse. Zero and negative
        // codes print as 0.
        if (responseCode > 0) {
            builder.append("Response Code: ").append(HttpResponseCode.forResponse(responseCode));
        } else {
            builder.append("Response Code: " + 0);
        }


        builder.append(" MSG: ").append(getMessage());

        return builder.toString();
    }

    public void updateSeverity(Severity severity) {
        this.severity = severity;
    }

    public boolean wasInvalidCertificate() {
        return wasInvalidCert;
    }

    public boolean wasTimeOut() {
        // 504 gateway timeout, 408 request timeout
        if (responseCode == 504 || responseCode == 408) {
            return true;
        }

        // Neither constructor passes a cause, so this is non-null only if initCause attached one,
        // for example a ConnectTimeoutException.
        final Throwable cause = getCause();
        if (cause instanceof ConnectTimeoutException) {
            return true;
        }

        return false;
    }


    public enum Severity {
        SEND,
        DO_NOT_SEND;
    }

}
