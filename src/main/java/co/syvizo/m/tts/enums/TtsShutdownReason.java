/*
 * Reasons for shutting the TTS system down, with ids 1 to 3. Each constant carries a
 * Jackson-mapped enumId and an EnumBucket keyed by EnumIdent.TtsShutdownReason, and moves into and
 * out of an Intent through IntentPackableHelper.
 */
package co.syvizo.m.tts.enums;

import android.content.Intent;

import co.syvizo.m.application.buckets.EnumBucket;
import co.syvizo.m.application.buckets.EnumIdent;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public enum TtsShutdownReason implements IntEnum, IntentPackable {

    Default_Schedule(1),
    Queue_Empty(2),
    No_Clients_Active(3);

    @JsonProperty("enumId")
    private final int enumId;

    private final EnumBucket bucket;

    /**
     * Jackson creator taking the enumId property; each constant builds its own bucket once, when
     * the enum class initializes.
     */
    @JsonCreator
    TtsShutdownReason(@JsonProperty("enumId") int enumId) {
        this.enumId = enumId;
        this.bucket = new EnumBucket(EnumIdent.TtsShutdownReason, this);
    }

    @Override
    public int getEnumId() {
        return enumId;
    }


    /**
     * Same pattern as TtsRequestType: an anonymous TolerantFactory forwards to
     * IntentPackableHelper with this class.
     */
    public static TtsShutdownReason tryExtractFrom(Intent intent) {
        return new TolerantFactory<TtsShutdownReason>() {
            @Override
            public TtsShutdownReason tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, TtsShutdownReason.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
}
