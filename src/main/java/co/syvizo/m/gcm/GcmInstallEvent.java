package co.syvizo.m.gcm;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

/**
 * Analytics event carrying a pack id and a total count, sending the count twice: as a
 * "TC_"-prefixed label and as the raw number.
 */
public class GcmInstallEvent extends AnswersEventBase
{
    public GcmInstallEvent(int packId, long totalCount)
    {
        super(GcmInstallEvent.class);

        putCustomAttribute("PackId", "PACK_" + packId);
        putCustomAttribute("TotalCount", "TC_" + totalCount);
        putCustomAttribute("TotalCountAvg", totalCount);
    }
}
