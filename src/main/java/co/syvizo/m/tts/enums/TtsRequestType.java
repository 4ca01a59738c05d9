/*
 * Kinds of requests sent to the TTS system, each with an integer id annotated for Jackson, packed
 * into or read from an Intent through IntentPackableHelper.
 */
package co.syvizo.m.tts.enums;

import android.content.Intent;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.intents.IntentPackable;
import co.syvizo.m.application.intents.IntentPackableHelper;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum TtsRequestType implements IntEnum, IntentPackable {

    /**
     * Declaration order does not follow id order (Retry_Speech is 3, below Setup_System's 10), so
     * compare getEnumId values, not ordinals.
     */
    Setup_System(10),
    Retry_Speech(3),
    WarmUp_System(15),
    Set_Language(20),
    Speak(30),
    Set_Pitch_And_Speed(40),
    Cancel_All(50),
    Shutdown_Eval(80),
    Shutdown_Forced(90);

    // ———————————————————— Fields & Constructor ————————————————————

    @JsonProperty("enumId")
    private final int enumId;

    TtsRequestType(@JsonProperty("enumId") int enumId) {
        this.enumId = enumId;
    }

    // ———————————————————— Getter ————————————————————

    @Override
    public int getEnumId() {
        return enumId;
    }


    /**
     * The anonymous TolerantFactory's method forwards to IntentPackableHelper with this enum's
     * class and is called at once with the given intent.
     */
    public static TtsRequestType tryExtractFrom(Intent intent) {
        return new TolerantFactory<TtsRequestType>() {
            @Override
            public TtsRequestType tryExtractFrom(Intent intent) {
                return IntentPackableHelper.tryExtractFrom(intent, TtsRequestType.class);
            }
        }.tryExtractFrom(intent);
    }

    @Override
    public Intent putInto(Intent intent) {
        return IntentPackableHelper.putInto(intent, this);
    }
}
