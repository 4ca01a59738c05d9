package co.syvizo.m.application.bugtracking.exceptions;

/**
 * Use it for cases when we think that something cant happen ever, but it does.
 */
public class UnexpectedBehaviourException extends Exception
{
    /**
     * Takes a message only; there is no constructor accepting a cause.
     */
    public UnexpectedBehaviourException(String message)
    {
        super(message);
    }

}
