/*
 * Integer ids for TTS state kinds, spaced by ten from 20 to 70, exposed through getEnumId.
 */
package co.syvizo.m.tts.enums;

import co.syvizo.m.application.buckets.IntEnum;

public enum TtsStateIdentifier implements IntEnum {

    Language_State(20), Speak_State(30), Volume_State(40),
    System_State(50), Client_State(60), Queue_State(70);

    private final int enumId;

    TtsStateIdentifier(int enumId) {
        this.enumId = enumId;
    }

    @Override
    public int getEnumId() {
        return this.enumId;
    }
}
