package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.TimeValueUtils;

/**
 * Sent when a pack was installed.
 *
 * @see PackUpdateEvent
 */
public class PackInstallEvent extends AnswersEventBase
{

    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Constructor
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    /**
     * @param packId The pack.
     * @param duration The duration in ms.
     * @param useSqlCache Whether long durations are also reported under the SQL cache attributes.
     */
    public PackInstallEvent(int packId, long duration, boolean useSqlCache)
    {
        super(PackInstallEvent.class);
        this.putCustomAttribute("PackId", "P_" + packId);
        this.putCustomAttribute("Duration", TimeValueUtils.createGoodReadStringFromDuration(duration));
        // DurAvg gets the raw milliseconds as a number, next to the readable Duration text.
        this.putCustomAttribute("DurAvg", duration);

        // Durations above 10000 ms also fill the long attributes; exactly 10000 does not. For
        // example 12500 sets DurLong and DurLAvg.
        if (duration > 10000L)
        {
            this.putCustomAttribute("DurLong", TimeValueUtils.createGoodReadStringFromDuration(duration));
            this.putCustomAttribute("DurLAvg", duration);
        }

        // The SQL cache attributes need both the flag and the same over-10000 ms rule.
        if (useSqlCache && (duration > 10000L))
        {
            this.putCustomAttribute("SqlCDurLong", TimeValueUtils.createGoodReadStringFromDuration(duration));
            this.putCustomAttribute("SqlCDurLAvg", duration);
        }
    }

}
