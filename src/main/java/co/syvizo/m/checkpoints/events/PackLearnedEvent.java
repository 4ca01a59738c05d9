/*
 * Analytics event that records a learned pack as its packId attribute. The pack must not be null,
 * because its id is read at once.
 */
package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;
import co.syvizo.m.getpacks.data.core.Pack;

public class PackLearnedEvent extends AnswersEventBase {


    public PackLearnedEvent(Pack pack) {
        super(PackLearnedEvent.class);
        this.putCustomAttribute("packId", "" + pack.getId());
    }

    @Override
    public int getSendProbability() {
        return 100;
    }

}
