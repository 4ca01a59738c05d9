/*
 * Labels two TTS queue outcomes with ids 1 and 999 through IntEnum.getEnumId; the enum has no
 * lookup from an id back to a constant.
 */
package co.syvizo.m.tts.enums;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum TtsQueueStateType implements IntEnum {


    DroppedRequest(1), Error(999);

    private static final LLog LOG = LLogImpl.getLogger(TtsQueueStateType.class, true);

    // ———————————————————— Fields & Constructor ————————————————————

    private final int enumId;

    TtsQueueStateType(int enumId) {
        this.enumId = enumId;
    }

    // ———————————————————— Getter ————————————————————

    @Override
    public int getEnumId() {
        return this.enumId;
    }
}
