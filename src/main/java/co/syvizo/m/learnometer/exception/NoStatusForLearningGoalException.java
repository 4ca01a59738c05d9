/*
 * Unchecked wrapper around a cause, for learning goals that lack a status.
 */
package co.syvizo.m.learnometer.exception;

public class NoStatusForLearningGoalException extends IllegalStateException {

    public NoStatusForLearningGoalException(Exception e) {
        super(e);
    }
}
