/*
 * Answers event carrying a pack id and a duration in milliseconds, both readable and raw, plus a
 * second pair that is set only for long durations.
 */
package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.TimeValueUtils;

public class PackNoUpdateOnGcmEvent extends AnswersEventBase {

    public PackNoUpdateOnGcmEvent(int packId, long totalDuration) {
        super(PackNoUpdateOnGcmEvent.class.getSimpleName());

        putCustomAttribute("PackId", "P_" + packId);
        putCustomAttribute("Duration", TimeValueUtils.createGoodReadStringFromDuration(totalDuration));
        putCustomAttribute("DurAvg", totalDuration);

        // Longer than 30 seconds
        if (totalDuration > 30000L) {
            putCustomAttribute("DurLong", TimeValueUtils.createGoodReadStringFromDuration(totalDuration));
            putCustomAttribute("DurLAvg", totalDuration);
        }
    }
}
