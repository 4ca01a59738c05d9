package co.syvizo.exceptions;

/**
 * Implementation class of {@link Exception} to
 * track if the UYB app was newly installed or updated
 */
public class UpdateTrackingException extends Exception
{
    /**
     * @param wasUpdate true if the app was updated, false if it was newly installed
     */
    public UpdateTrackingException(boolean wasUpdate, int versionCode)
    {
        // Example: an update with versionCode 42 gives the message "UPDATE| V 42".
        super(((wasUpdate) ? "UPDATE" : "NEW_INSTALL") + "| V " + versionCode);
    }
}
