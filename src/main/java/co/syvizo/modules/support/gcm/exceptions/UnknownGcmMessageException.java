package co.syvizo.modules.support.gcm.exceptions;

public class UnknownGcmMessageException extends Exception {

    /**
     * (We didn't do accidentally something wrong, not a major problem)
     * New server introduced new gcmType and no alliance was made
     */
    public UnknownGcmMessageException(String intentString) {
        super(intentString);
    }
}
