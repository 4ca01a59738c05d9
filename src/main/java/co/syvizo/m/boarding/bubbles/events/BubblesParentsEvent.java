/*
 * Records the chosen BubblesPreferences.InformParents constant by name and reports a send
 * probability of 100.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;

public class BubblesParentsEvent extends AnswersEventBase {
    public BubblesParentsEvent(BubblesPreferences.InformParents informParents) {
        super(BubblesParentsEvent.class);


        // On null, the problem is reported through ExceptionHandler instead of being thrown, which
        // leaves the event without the informParents attribute.
        if (null == informParents)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
        else
        {
            putCustomAttribute("informParents", informParents.name());
        }
    }

    @Override
    public int getSendProbability() {
        return 100;
    }
}
