package co.syvizo.m.application.environment.exceptions;

import android.content.Intent;

/**
 * Exception to be thrown when we can't startup an intent to the camera
 */
public class CameraStartException extends Exception
{
    public CameraStartException(Intent camIntent, Exception cause)
    {
        // The cause appears only as message text; camIntent must be non-null.
        super("Camera can't be started! Intent action = '" + camIntent.getAction() + "', Exception = " + cause);
    }
}
