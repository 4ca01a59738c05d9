/*
 * An analytics event that reports the vocabulary and math interaction counts, both raw and in
 * whole thousands.
 */
package co.syvizo.m.sync.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class InteractionsNoSyncEvent extends AnswersEventBase
{

    public InteractionsNoSyncEvent(long vocabCount, long mathCount)
    {
        super(InteractionsNoSyncEvent.class);

        this.putCustomAttribute("vocabCount", vocabCount);
        this.putCustomAttribute("mathCount", mathCount);

        // Integer division happens before the string conversion, so 2500 becomes "2" and 999
        // becomes "0".
        this.putCustomAttribute("vocabMill", vocabCount / 1000 + "");
        this.putCustomAttribute("mathMill", mathCount / 1000 + "");
    }
}
