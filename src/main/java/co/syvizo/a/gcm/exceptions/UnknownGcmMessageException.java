package co.syvizo.a.gcm.exceptions;

/**
 * Gcm intent whose message type is not a regular gcm message
 */
public class UnknownGcmMessageException extends Exception {

    /**
     * fullMessage is the intent text followed by " | " and the GCM message type.
     */
    public UnknownGcmMessageException(String fullMessage) {
        super(fullMessage);
    }

}
