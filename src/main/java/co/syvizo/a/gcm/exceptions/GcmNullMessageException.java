package co.syvizo.a.gcm.exceptions;

/**
 * If we have received a GCM intent without a "message" extra.
 */
public class GcmNullMessageException extends Exception {

    /**
     * fullMessage is the whole intent as text, for reporting.
     */
    public GcmNullMessageException(String fullMessage) {
        super(fullMessage);
    }
}
