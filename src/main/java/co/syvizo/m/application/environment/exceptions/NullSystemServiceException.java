package co.syvizo.m.application.environment.exceptions;

/**
 * Thrown when we try to get a system-service, but it was null.
 */
public class NullSystemServiceException extends Exception
{

    /**
     * Checked, so callers of system-service lookups must handle or declare it.
     */
    public NullSystemServiceException(String message)
    {
        super(message);
    }
}
