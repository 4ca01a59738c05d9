/*
 * Unchecked exception naming a server goal whose pack id is not installed locally. MergeGoalsTask
 * reports it without throwing it.
 */
package co.syvizo.m.classroom.sync.requests.merge.exception;

import co.syvizo.m.classroom.ServerClassObject;

public class NoApplicablePackForGoalException extends IllegalStateException {

    public NoApplicablePackForGoalException(int packId, ServerClassObject.Goal goal) {
        super("Could not add goal: " + goal + ", because applicable pack(" + packId + ") is not installed on client");
    }

}
