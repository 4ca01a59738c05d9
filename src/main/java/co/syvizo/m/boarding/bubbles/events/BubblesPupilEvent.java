/*
 * Records the BubblesPreferences.IsPupil answer by its constant name under "IsPupil".
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferences;

public class BubblesPupilEvent extends AnswersEventBase {
    public BubblesPupilEvent(BubblesPreferences.IsPupil isPupil) {
        super(BubblesPupilEvent.class);


        // Null is logged and sent through ExceptionHandler instead of being thrown, so the event
        // exists but carries no IsPupil attribute.
        if (null == isPupil)
        {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        }
        else
        {
            putCustomAttribute("IsPupil", isPupil.name());
        }
    }
}
