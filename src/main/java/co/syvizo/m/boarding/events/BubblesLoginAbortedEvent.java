/*
 * Analytics event recording which login buttons were clicked before the login was abandoned, and
 * how long it was open.
 */
package co.syvizo.m.boarding.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.analytics.misc.EventDuration;

public class BubblesLoginAbortedEvent extends AnswersEventBase{

    public BubblesLoginAbortedEvent(boolean customClicked, boolean googleClicked, boolean facebookClicked, long startTimestamp) {
        super(BubblesLoginAbortedEvent.class.getSimpleName());

        // Only clicked buttons add an attribute, and its value repeats its key.
        if (customClicked) {
            putCustomAttribute("customClicked", "customClicked");
        }

        if (googleClicked) {
            putCustomAttribute("googleClicked", "googleClicked");
        }

        if (facebookClicked) {
            putCustomAttribute("facebookClicked", "facebookClicked");
        }

        // The elapsed time from startTimestamp is worked out by EventDuration and stored as a
        // seconds string.
        putCustomAttribute("Duration", EventDuration.fromStartTime(startTimestamp, this).getStringSeconds());
    }
}
