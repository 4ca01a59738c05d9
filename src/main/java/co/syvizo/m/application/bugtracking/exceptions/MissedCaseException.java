package co.syvizo.m.application.bugtracking.exceptions;

/**
 * Thrown when a case is not handled
 */
public class MissedCaseException extends RuntimeException
{
    public MissedCaseException(Enum enumConstant)
    {
        // The message is the constant's name; a null constant throws NullPointerException here.
        super(enumConstant.name());
    }

    public MissedCaseException(String string)
    {
        super(string);
    }

}
