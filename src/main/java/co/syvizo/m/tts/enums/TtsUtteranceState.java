/*
 * Utterance lifecycle states with ids 1 to 4. Each constant owns an EnumBucket counter that inc
 * bumps, and toString prints the id and the bucket.
 */
package co.syvizo.m.tts.enums;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.misc.UybStringBuilder;

public enum TtsUtteranceState implements IntEnum  {

    Start(1), Done(2), Error(3), Scheduled(4);

    // ———————————————————— Fields & Constructor ————————————————————

    private final int enumId;

    private final EnumBucket enumBucket;

    TtsUtteranceState(int enumId) {
        this.enumId = enumId;
        this.enumBucket = new EnumBucket(EnumIdent.TtsUtteranceState, this);
    }

    // ———————————————————— Counter & Getter ————————————————————

    public void inc() {
        enumBucket.incLong();
    }

    @Override
    public int getEnumId() {
        return enumId;
    }

    // ———————————————————— Object — toString ————————————————————

    @Override
    public String toString() {
        UybStringBuilder builder = UybStringBuilder.autoNewlines();
        builder.first(TtsUtteranceState.class);
        builder.append("enumId", enumId);
        builder.append("enumBucket", enumBucket);
        return builder.toString();
    }
}
