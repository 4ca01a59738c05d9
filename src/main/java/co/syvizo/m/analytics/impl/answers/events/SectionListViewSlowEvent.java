/*
 * Answers event recording the pack count, the raw duration, its duration slot and the duration per
 * pack.
 */
package co.syvizo.m.analytics.impl.answers.events;

import co.syvizo.m.application.util.Duration;

public class SectionListViewSlowEvent extends AnswersEventBase
{
    public SectionListViewSlowEvent(int packCount, long duration)
    {
        super(SectionListViewSlowEvent.class);

        putCustomAttribute("Packs", packCount);
        putCustomAttribute("Duration", duration);


        // Duration.fromDuration maps the raw value to a slot whose string value is recorded.
        Duration durationEnum = Duration.fromDuration(duration);
        putCustomAttribute("DurSlot", durationEnum.getStringValue());
        if (packCount > 0)
        {
            // Long division happens before the cast, so 1050 over 4 packs gives 262.0; requiring
            // packCount above 0 avoids dividing by zero.
            putCustomAttribute("PerPack", (double) (duration / packCount));
        }
    }
}
