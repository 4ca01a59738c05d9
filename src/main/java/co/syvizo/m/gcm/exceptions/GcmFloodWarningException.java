/*
 * Checked exception with a detail message, thrown by the pack download worker when download
 * messages flood in.
 */
package co.syvizo.m.gcm.exceptions;

public class GcmFloodWarningException extends Exception {
    public GcmFloodWarningException(String detailMessage) {
        super(detailMessage);
    }
}
