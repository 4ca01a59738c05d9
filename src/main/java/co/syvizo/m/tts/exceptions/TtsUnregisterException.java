/*
 * Unchecked exception whose message names the client identifier that had no registered entry.
 */
package co.syvizo.m.tts.exceptions;

import co.syvizo.m.tts.enums.TtsClientIdentifier;

public class TtsUnregisterException extends RuntimeException {

    public TtsUnregisterException(TtsClientIdentifier clientIdentifier) {
        super("No client found with identifier: " + clientIdentifier);
    }
}
