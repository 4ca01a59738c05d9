/*
 * Checked exception whose message is the failed request's TtsArguments toString.
 */
package co.syvizo.m.tts.exceptions;

import co.syvizo.m.tts.misc.TtsArguments;

public class TtsSpeakFailedException extends Exception{
    public TtsSpeakFailedException(TtsArguments ttsArguments) {
        super(ttsArguments.toString());
    }
}
