/*
 * Turns the status passed to a TextToSpeech init callback into Success, Error or Unknown.
 */
package co.syvizo.m.tts.enums;

import android.speech.tts.TextToSpeech;

import co.syvizo.m.application.buckets.IntEnum;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum TtsInitSystemResult implements IntEnum {

    /** TTS Response Code: 0 */
    Success(1),

    /** TTS Response Code: -1 */
    Error(2),

    /** Other result code */
    Unknown(3);


    private final int enumId;

    /**
     * The ids 1 to 3 belong to this enum and are separate from the platform status codes.
     */
    TtsInitSystemResult(int id) {
        this.enumId = id;
    }

    @Override
    public int getEnumId() {
        return enumId;
    }


    // #############################################################################################
    // Static
    // #############################################################################################

    public static TtsInitSystemResult fromResponseCode(int ttsResponseCode) {

        TtsInitSystemResult result;

        if (ttsResponseCode == TextToSpeech.SUCCESS) {
            result = TtsInitSystemResult.Success;

        } else if (ttsResponseCode == TextToSpeech.ERROR) {
            result = TtsInitSystemResult.Error;

        } else {
            // Any status other than SUCCESS or ERROR, for example 3, is reported through
            // ExceptionHandler and mapped to Unknown. The method therefore always returns one of
            // the three constants.
            ExceptionHandler.logAndSendException(new IllegalStateException("Unexpected response code in onInit(" + ttsResponseCode + ")"));
            result = TtsInitSystemResult.Unknown;
        }

        return result;
    }
}
