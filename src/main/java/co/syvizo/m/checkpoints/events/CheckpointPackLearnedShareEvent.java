/*
 * Analytics event that describes a pack-learned share prompt by pack id and seen count.
 */
package co.syvizo.m.checkpoints.events;

import co.syvizo.m.analytics.impl.answers.events.AnswersEventBase;

public class CheckpointPackLearnedShareEvent extends AnswersEventBase {


    public CheckpointPackLearnedShareEvent(int packId, long seenCount) {
        super(CheckpointPackLearnedShareEvent.class);

        // doShow is true only when seenCount is 0, so a count of 2 gives false.
        if (seenCount == 0) {
            this.putCustomAttribute("doShow", "true");
        } else {
            this.putCustomAttribute("doShow", "false");
        }

        this.putCustomAttribute("packId", "" + packId);
        this.putCustomAttribute("seenCount", "" + seenCount);
    }
}
