/*
 * Maps stored ids 1 and 2 to the tap-to-speech on/off setting and to a string resource for each.
 * fromValue turns a stored id back into a constant and falls back to Enabled.
 */
package co.syvizo.m.tts.enums;

import android.support.annotation.StringRes;

import co.syvizo.R;
import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

// ———————————————————— IntEnum ————————————————————

public enum TapToSpeech implements IntEnum {

    Enabled(1, R.string.tap_to_speech_enabledString),
    Disabled(2, R.string.tap_to_speech_disabledString);

    // ———————————————————— Fields & Constructor ————————————————————

    private final int enumId;

    @StringRes
    private final int stringResId;

    TapToSpeech(int enumId, int stringResId) {
        this.enumId = enumId;
        this.stringResId = stringResId;
    }

    // ———————————————————— Factory Method ————————————————————

    public static TapToSpeech fromValue(int value) {
        for (TapToSpeech entry : TapToSpeech.values()) {
            if (entry.enumId == value) {
                return entry;
            }
        }

        // Unknown ids are reported, not thrown, so callers always get a constant: fromValue(2)
        // gives Disabled, while fromValue(7) reports and gives Enabled.
        ExceptionHandler.logAndSendException(new IllegalArgumentException("Index not valid: " + value));

        return Enabled;
    }

    // ———————————————————— Getter ————————————————————

    @Override
    public int getEnumId() {
        return enumId;
    }

    public int getStringResId() {
        return stringResId;
    }
}
