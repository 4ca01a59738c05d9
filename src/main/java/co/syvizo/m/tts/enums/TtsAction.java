/*
 * Integer ids 0 to 5 for TTS analytics actions, with a linear reverse lookup from id to constant.
 */
package co.syvizo.m.tts.enums;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum TtsAction implements IntEnum {

    NOT_SET(0), VOLUME_INVALID(1), AUTO_TTS_SPEECH(2), TTS_BUTTON_PRESSED(3),
    LANG_NOT_SUPPORTED(4), LANG_MISSING_DATA(5);


    private static final LLog LOG = LLogImpl.getLogger(TtsAction.class);

    private int value;

    TtsAction(int value) {
        this.value = value;
    }
    @Override
    public int getEnumId() {
        return this.value;
    }

    public static TtsAction fromInt(int identifier) {
        for (TtsAction entry : values()) {
            if (entry.getEnumId() == identifier) {
                return entry;
            }
        }
        // No match logs an error and returns null, so fromInt(9) yields null and callers must
        // check before use.
        LOG.e("No identifier for " + identifier + " found!");
        return null;
    }
}
