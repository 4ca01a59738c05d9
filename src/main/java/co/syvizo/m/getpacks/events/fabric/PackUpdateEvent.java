package co.syvizo.m.getpacks.events.fabric;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.application.util.TimeValueUtils;

/**
 * Sent when a pack was updated.
 *
 * @see PackInstallEvent
 */
public class PackUpdateEvent extends AnswersEventBase
{
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    // Constructor
    // ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    /**
     * @param packId The pack.
     * @param duration The duration in ms.
     * @param useSqlCache Whether long durations are also reported under the SQL cache attributes.
     */
    public PackUpdateEvent(int packId, long duration, boolean useSqlCache)
    {
        // Same attributes and 10000 ms threshold as PackInstallEvent, so both report in one
        // format.
        super(PackUpdateEvent.class);
        this.putCustomAttribute("PackId", "P_" + packId);
        this.putCustomAttribute("Duration", TimeValueUtils.createGoodReadStringFromDuration(duration));
        this.putCustomAttribute("DurAvg", duration);

        // Only durations strictly above 10000 ms fill the long attributes, for example 10001 does
        // and 10000 does not.
        if (duration > 10000L)
        {
            this.putCustomAttribute("DurLong", TimeValueUtils.createGoodReadStringFromDuration(duration));
            this.putCustomAttribute("DurLAvg", duration);
        }

        // The SQL cache attributes require the flag as well as the same long-duration rule.
        if (useSqlCache && (duration > 10000L))
        {
            this.putCustomAttribute("SqlCDurLong", TimeValueUtils.createGoodReadStringFromDuration(duration));
            this.putCustomAttribute("SqlCDurLAvg", duration);
        }
    }
}
