/*
 * Unchecked IllegalStateException that carries another exception as its cause.
 */
package co.syvizo.m.learnometer;

public class NoStatusForLearningGoalException extends IllegalStateException
{

    public NoStatusForLearningGoalException(Exception exception)
    {
        super(exception);
    }
}
