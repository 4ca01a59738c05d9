/*
 * Analytics event carrying a calculation duration as the numeric attribute calcDuration.
 */
package co.syvizo.m.learnometer.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class LateGoalEvent extends AnswersEventBase {

    public LateGoalEvent(long calculationDuration) {
        super(LateGoalEvent.class);
        putCustomAttribute("calcDuration", calculationDuration);
    }
}
