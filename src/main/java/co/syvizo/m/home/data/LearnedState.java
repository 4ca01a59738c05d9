/*
 * Two learned states that HintIdentifier passes to HintToTagAdapter. getPrefix maps Nothing to
 * "NotLearned" and Anything to "Learned", and an unhandled constant is reported and yields
 * "ERROR".
 */
package co.syvizo.m.home.data;

import co.syvizo.m.application.bugtracking.exceptions.MissedCaseException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum LearnedState {
    Nothing,
    Anything;

    public String getPrefix() {
        switch (this) {
            case Nothing:
                return "NotLearned";

            case Anything:
                return "Learned";

            default:
                ExceptionHandler.logAndSendException(new MissedCaseException(this.name()));
                return "ERROR";
        }
    }
}
