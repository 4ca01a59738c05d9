/*
 * Holds only a shared logger for TTS code to use.
 */
package co.syvizo.m.tts.misc;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class TtsUtils
{
    public static final LLog LOG = LLogImpl.getLogger(TtsUtils.class, true);
}
