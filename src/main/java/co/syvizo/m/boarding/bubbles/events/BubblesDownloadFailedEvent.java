/*
 * Analytics event recording a failed download, tagged with the pack id converted to a string.
 */
package co.syvizo.m.boarding.bubbles.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class BubblesDownloadFailedEvent extends AnswersEventBase
{
    public BubblesDownloadFailedEvent(int packId)
    {
        super(BubblesDownloadFailedEvent.class);

        putCustomAttribute("packId", "" + packId);
    }
}
