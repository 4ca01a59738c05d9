/*
 * Two client lifecycle states, Register and Unregister, each with a fixed int id 1 and 2 exposed
 * through getEnumId.
 */
package co.syvizo.m.tts.states;

import co.syvizo.m.application.buckets.IntEnum;

public enum TtsClientStateIdent implements IntEnum
{
    Register(1),
    Unregister(2);

    private final int enumId;


    TtsClientStateIdent(int enumId)
    {
        this.enumId = enumId;
    }

    @Override
    public int getEnumId() {
        return enumId;
    }
}
