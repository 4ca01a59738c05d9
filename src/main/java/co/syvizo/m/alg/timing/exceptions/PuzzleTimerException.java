/*
 * Unchecked exception that carries only a detail message, so callers need not declare it.
 */
package co.syvizo.m.alg.timing.exceptions;

public class PuzzleTimerException extends RuntimeException
{
    public PuzzleTimerException(String detailMessage)
    {
        super(detailMessage);
    }
}
