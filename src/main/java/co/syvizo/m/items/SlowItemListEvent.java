/*
 * Analytics event recording how long an item list took to load.
 */
package co.syvizo.m.items;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.Duration;

public class SlowItemListEvent extends AnswersEventBase {

    public SlowItemListEvent(long duration) {
        super(SlowItemListEvent.class);
        putCustomAttribute("duration", Long.valueOf(duration));
        // The same duration is stored twice: once under "duration" and once under the name of the
        // Duration constant that fromDuration picks for it.
        putCustomAttribute(Duration.fromDuration(duration).name(), Long.valueOf(duration));
    }
}
