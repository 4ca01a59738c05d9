/*
 * Wraps an Android TextToSpeech engine. The constructor starts binding to it, and onInit reports
 * success or failure to an optional connection listener. speak applies pitch, rate and locale,
 * then flushes the queue with the new text. Problems are passed as strings to the connection
 * listener and are not thrown. Each utterance carries the same fixed id, so every completion
 * callback hands the last spoken argument to the speak-finished listener. Calling shutdown before
 * onInit only sets a flag, and onInit then releases the engine.
 */
package co.syvizo.modules.tts;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import co.syvizo.modules.analytics.events.PracticeResultsTTSEvent;
import co.syvizo.modules.analytics.events.PracticeResultsTTSEvent.Action;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.tts.interfaces.ITTSConnectionListener;
import co.syvizo.modules.tts.interfaces.ITTSSpeakFailedListener;
import co.syvizo.modules.tts.interfaces.ITTSSpeakFinishedListener;
import co.syvizo.modules.tts.model.TTSArguments;
import co.syvizo.modules.tts.model.TTSSettingsArguments;

import java.util.HashMap;
import java.util.Locale;
import co.syvizo.m.application.log.LLogImpl;

public final class TextToSpeechController implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    private static final LLog LOG = LLogImpl.getLogger(TextToSpeechController.class);

    /**
     * Null after shutdown has released the engine, and while it is null speak only reports
     * TTS_IS_NULL.
     */
    private TextToSpeech tts;
    private Context context;
    private ITTSConnectionListener ttsConnectionListener;

    /**
     * Volatile so that writes from the engine's init callback and from shutdown are seen across
     * threads.
     */
    private volatile boolean pendingShutdown;
    private volatile boolean isInited;

    private static final String TTS_SPEAK_OUT_FINISHED = "TTS_SPEAK_OUT_FINISHED";
    /**
     * Speak params holding only the utterance id key, so onUtteranceCompleted cannot tell one
     * utterance from another.
     */
    private HashMap<String, String> utteranceIds = new HashMap<String, String>();
    private TTSArguments currentTtsArgument;
    private ITTSSpeakFinishedListener ttsSpeakListener;

    private Action analyticsAction;

    public TextToSpeechController(Context context) {
        this(context, null);
    }

    public TextToSpeechController(Context context, ITTSConnectionListener connectionListener) {
        // Only the application context is kept, so the caller's context is never held after
        // construction.
        this.context = context.getApplicationContext();
        this.ttsConnectionListener = connectionListener;

        this.utteranceIds.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, TTS_SPEAK_OUT_FINISHED);

        connectToTextToSpeech();
    }

    public void speak(TTSArguments ttsArgument) {
        speak(ttsArgument, null);
    }

    public void speak(TTSArguments ttsArgument, ITTSSpeakFailedListener speakFailedListener) {
        if (ttsArgument == null) {
            if (ttsConnectionListener != null) {
                ttsConnectionListener.onErrorWhileConnection(ERROR_WHILE_CONNECTION_TTS_ARGS);
            }
            return;
        }

        if (tts == null) {
            if (ttsConnectionListener != null) {
                ttsConnectionListener.onErrorWhileConnection(ERROR_WHILE_CONNECTION_TTS_NULL);
            }
            return;
        }

        // a call while already speaking is ignored
        if (!tts.isSpeaking()) {

            // Stored before speaking so that onSpeechFinished can hand the completed argument to
            // its listener.
            currentTtsArgument = ttsArgument;

            TTSSettingsArguments settings = ttsArgument.getSettingsArguments();
            setSettings(settings);

            // Analytics and speech run only once the locale is accepted; a rejected locale
            // notifies both the connection listener and the speak-failed listener.
            if (tryToSetLanguage(ttsArgument.getLocale())) {
                if (analyticsAction != null) {
                    new PracticeResultsTTSEvent().trackTtsClick(this.analyticsAction, ttsArgument);
                }
                //noinspection deprecation
                tts.speak(ttsArgument.getTextToSpeak(), TextToSpeech.QUEUE_FLUSH, utteranceIds);
            } else {
                if (speakFailedListener != null) {
                    speakFailedListener.onSpeakFailed(ttsArgument);
                }
            }
        }
    }

    /**
     * Non-positive values fall back to defaults: pitch 0 becomes 1.0 and rate -1 becomes 0.75,
     * while a rate of 1.5 is used as given.
     */
    private void setSettings(TTSSettingsArguments ttsSettings) {
        if (ttsSettings.getPitch() > 0) {
            tts.setPitch(ttsSettings.getPitch());
        } else {
            tts.setPitch(1.0F);
        }

        if (ttsSettings.getRate() > 0) {
            tts.setSpeechRate(ttsSettings.getRate());
        } else {
            tts.setSpeechRate(0.75F);
        }
    }

    /**
     * Only LANG_MISSING_DATA and LANG_NOT_SUPPORTED count as failure; any other result, including
     * the available-variant codes, counts as success.
     */
    private boolean tryToSetLanguage(Locale locale) {
        int result = tts.setLanguage(locale);
        boolean isLanguageSet = true;

        if (isSetLanguageFailed(result)) {
            if (ttsConnectionListener != null) {
                ttsConnectionListener.onErrorWhileConnection(ERROR_WHILE_CONNECTION_LANG);
            }
            isLanguageSet = false;
        }
        return isLanguageSet;
    }

    private boolean isSetLanguageFailed(int result) {
        return result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED;
    }

    /**
     * Creates an engine only when none exists and clears pendingShutdown, so an old request cannot
     * shut down the new engine.
     */
    private void connectToTextToSpeech() {
        if (tts == null) {
            tts = new TextToSpeech(this.context, this);
            tts.setOnUtteranceCompletedListener(this);
            pendingShutdown = false;
        }
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        this.onSpeechFinished();
    }

    private void onSpeechFinished() {
        if (ttsSpeakListener != null) {
            ttsSpeakListener.onSpeakFinished(currentTtsArgument);
        }
    }

    @Override
    public void onInit(int status) {
        // Carries out a shutdown requested before init finished, and tells no listener about the
        // init result.
        if (pendingShutdown) {
            tts.shutdown();
            tts = null;
            return;
        } else if (status == TextToSpeech.SUCCESS) {
            isInited = true;
            if (ttsConnectionListener != null) {
                ttsConnectionListener.onConnectionSuccess();
            }
        } else if (status == TextToSpeech.ERROR) {
            if (ttsConnectionListener != null) {
                ttsConnectionListener.onConnectionFailed();
            }
        }

    }

    /**
     * Does nothing when no engine exists. An initialised engine is stopped and released at once,
     * and its listeners are cleared so no callbacks reach the old owner.
     */
    public void shutdown() {
        if (tts != null) {
            if (isInited) {
                tts.stop();
                tts.shutdown();

                tts.setOnUtteranceCompletedListener(null);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    tts.setOnUtteranceProgressListener(null);
                }
                tts = null;

                isInited = false;

                ttsConnectionListener = null;
                ttsSpeakListener = null;
            } else {
                // not yet initialised: shut down once onInit is called
                pendingShutdown = true;
            }
        }
    }

    public void setTTSSpeakListener(ITTSSpeakFinishedListener ttsSpeakListener) {
        this.ttsSpeakListener = ttsSpeakListener;
    }

    public void setAction(Action action) {
        this.analyticsAction = action;
    }

    private static final String ERROR_WHILE_CONNECTION_LANG = "LANG_MISSING_DATA or LANG_NOT_SUPPORTED";
    private static final String ERROR_WHILE_CONNECTION_TTS_ARGS = "ARGUMENTS_NULL";
    private static final String ERROR_WHILE_CONNECTION_TTS_NULL = "TTS_IS_NULL";
}
