/*
 * Analytics event that records the name of a BubblesPreferences register state.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;

public class BubblesAttemptEvent extends AnswersEventBase {
    public BubblesAttemptEvent(BubblesPreferences.RegisterState registerState) {
        super(BubblesAttemptEvent.class);

        // A null state is reported as an IllegalArgumentException instead of being thrown, so the
        // event is still built, just without the registerState attribute.
        if (null == registerState)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
        else
        {
            putCustomAttribute("registerState", registerState.name());
        }

    }
}
