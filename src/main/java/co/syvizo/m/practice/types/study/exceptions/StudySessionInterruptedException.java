/*
 * An unchecked exception whose message adds a fixed prefix, a newline and the quoted reason.
 */
package co.syvizo.m.practice.types.study.exceptions;

public class StudySessionInterruptedException extends RuntimeException
{
    public StudySessionInterruptedException(String reason)
    {
        super("Study mode was interrupted by reason:\n'" + reason + "'");
    }
}
