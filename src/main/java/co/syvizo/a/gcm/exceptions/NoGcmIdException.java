package co.syvizo.a.gcm.exceptions;

/**
 * Should be thrown if no gcm id
 * could be retrieved for some reason
 */
public class NoGcmIdException extends Exception {

    public NoGcmIdException() {
    }

    /**
     * detailMessage describes why no id was obtained.
     */
    public NoGcmIdException(String detailMessage) {
        super(detailMessage);
    }
}
