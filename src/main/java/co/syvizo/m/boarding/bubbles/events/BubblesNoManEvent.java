/*
 * Records which of two selections were made, as a single "selected" attribute.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class BubblesNoManEvent extends AnswersEventBase {
    public BubblesNoManEvent(boolean wasLockSelected, boolean wasLoadingSelected) {
        super(BubblesNoManEvent.class);


        // The four checks are mutually exclusive and cover every combination, so exactly one value
        // is set. For example, lock true and loading false gives "lock".
        if (wasLockSelected && wasLoadingSelected)
        {
            putCustomAttribute("selected", "both");
        }

        if (wasLockSelected && !wasLoadingSelected)
        {
            putCustomAttribute("selected", "lock");
        }

        if (!wasLockSelected && wasLoadingSelected)
        {
            putCustomAttribute("selected", "load");
        }

        if (!wasLockSelected && !wasLoadingSelected)
        {
            putCustomAttribute("selected", "none");
        }

    }
}
