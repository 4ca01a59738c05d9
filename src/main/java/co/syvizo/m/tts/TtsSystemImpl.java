/*
 * Wraps the platform TextToSpeech engine. The engine is created lazily by connectToTts or the
 * first speak, and its asynchronous onInit marks init done, informs the connection listener and
 * replays a speak request held while init was pending. Speaking applies pitch and rate, sets the
 * locale and queues the text with QUEUE_FLUSH under one fixed utterance id, so every completion
 * reports the last spoken arguments to the speak listener. Missing arguments, a missing engine or
 * an unsupported language go to exception reporting and reach the connection listener as short
 * reason strings. Shutdown releases the engine only after init; before that it sets a flag that
 * onInit acts on.
 */
package co.syvizo.m.tts;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.events.PracticeResultsTTSAnalyticsEvent;
import co.syvizo.m.analytics.misc.EventDuration;
import co.syvizo.m.analytics.misc.ExpectedDuration;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.data.TtsException;
import co.syvizo.m.tts.misc.TtsPitchAndSpeed;

import java.util.HashMap;
import java.util.Locale;

public final class TtsSystemImpl implements TtsSystem {
    private static final LLog LOG = LLogImpl.getLogger(TtsSystemImpl.class);

    //Notification TTS
    private static final String ERROR_WHILE_CONNECTION_LANG = "LANG_MISSING_DATA or LANG_NOT_SUPPORTED";
    private static final String ERROR_WHILE_CONNECTION_TTS_NULL = "TTS_IS_NULL";
    private static final String ERROR_WHILE_CONNECTION_TTS_ARGS ="ARGUMENTS_NULL";
    private static final String TTS_SPEAK_OUT_FINISHED = "TTS_SPEAK_OUT_FINISHED";

    private TextToSpeech tts;

    /**
     * Both flags are written by callers and read in the engine's onInit callback. initDone is true
     * only between a successful onInit and shutdown, and pendingShutdown marks a shutdown
     * requested before init finished.
     */
    private volatile boolean initDone;
    private volatile boolean pendingShutdown;

    //TTS Utterance Listener
    private HashMap<String, String> utteranceIds;

    private Context context;

    private TtsArguments currentTtsArgument;
    private PracticeResultsTTSAnalyticsEvent.Action analyticsAction;
    private TTS.Connection ttsConnectionListener;
    private TTS.SpeakFinished ttsSpeakListener;

    // A speak request made before onInit, carried out once init succeeds.
    private TtsArguments pendingTtsArguments;
    private TTS.SpeakFailed pendingSpeakFailedListener;

    /**
     * All three factories pass OnTtsRequest, so the engine is built on the first speak or
     * connectToTts, not in the constructor.
     */
    private AutoInit ttsInitMode = AutoInit.OnTtsRequest;

    private enum AutoInit {
        Immediately,
        OnTtsRequest
    }

    public static TtsSystem create(Context context) {
        LOG.fCall("FACTORY - create", context);
        return new TtsSystemImpl(context);
    }

    public static TtsSystem create(Context context, TTS.Connection ttsConnectionListener) {
        LOG.fCall("FACTORY - create", context, ttsConnectionListener);
        return new TtsSystemImpl(context, ttsConnectionListener);
    }

    public static TtsSystem noAutoInit(Context context) {
        LOG.fCall("FACTORY - noAutoInit", context);
        return new TtsSystemImpl(context, AutoInit.OnTtsRequest, null);
    }

    private TtsSystemImpl(Context context) {
        this(context, AutoInit.OnTtsRequest, null);
    }

    private TtsSystemImpl(Context context, TTS.Connection ttsConnectionListener) {
        this(context, AutoInit.OnTtsRequest, ttsConnectionListener);
    }

    private TtsSystemImpl(Context context, AutoInit ttsInitMode, TTS.Connection ttsConnectionListener) {
        this.utteranceIds = new HashMap<String, String>();
        // Holding the application context keeps the engine from retaining a caller's Activity.
        this.context = context.getApplicationContext();
        this.ttsConnectionListener = ttsConnectionListener;
        // Every speak passes this map, so each utterance carries the same id and
        // onUtteranceCompleted cannot tell utterances apart.
        this.utteranceIds.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, TTS_SPEAK_OUT_FINISHED);

        switch (ttsInitMode) {
            case Immediately: {
                this.connectToTextToSpeech();
                break;
            }
            case OnTtsRequest: {
                this.ttsInitMode = ttsInitMode;
                break;
            }
        }
    }

    private void connectToTextToSpeech() {
        LOG.fCall("connectToTextToSpeech");

        // Repeated calls reuse the one engine. A new engine clears pendingShutdown so that an
        // earlier deferred shutdown does not tear it down in its onInit.
        if(tts == null) {
            tts = new TextToSpeech(context, this);
            tts.setOnUtteranceCompletedListener(this);
            pendingShutdown = false;
        }


    }

    @Override
    public void speak(TtsArguments ttsArguments) {
        LOG.fCall("speak", ttsArguments);
        speak(ttsArguments, null);
    }

    @Override
    public void speak(TtsArguments ttsArguments, TTS.SpeakFailed speakFailedListener) {
        LOG.fCall("speak", ttsArguments, speakFailedListener);

        // The engine created here has not run onInit yet, so a valid request falls through to the
        // held branch below.
        if (ttsInitMode == AutoInit.OnTtsRequest && tts == null) {
            this.connectToTextToSpeech();
        }

        if (ttsArguments == null) {
            LOG.w("ttsArguments == null | " + ERROR_WHILE_CONNECTION_TTS_ARGS);
            ExceptionHandler.logAndSendException(new IllegalArgumentException("ttsArguments = null!"));
            if (ttsConnectionListener != null) ttsConnectionListener.onErrorWhileConnection(ERROR_WHILE_CONNECTION_TTS_ARGS);
        } else if (tts == null) {
            LOG.w("tts == null | " + ERROR_WHILE_CONNECTION_TTS_NULL);
            ExceptionHandler.logAndSendException(new IllegalStateException("TTS = null!"));
            if (ttsConnectionListener != null) ttsConnectionListener.onErrorWhileConnection(ERROR_WHILE_CONNECTION_TTS_NULL);
        } else if (!initDone) {
            // Held until onInit. Only the latest request is kept, as QUEUE_FLUSH would do.
            this.pendingTtsArguments = ttsArguments;
            this.pendingSpeakFailedListener = speakFailedListener;
        } else {
            this.currentTtsArgument = ttsArguments;

            // Pitch and rate are applied before the language on every call, since they persist on
            // the shared engine between requests.
            setSettings(ttsArguments.pitchAndSpeed);
            if (tryToSetLanguage(ttsArguments.locale)) {
                if(analyticsAction != null) {
                    PracticeResultsTTSAnalyticsEvent.create().trackTtsClick(analyticsAction, ttsArguments);
                }
                // QUEUE_FLUSH drops any utterance still queued or playing, so a new click
                // interrupts the previous speech.
                tts.speak(ttsArguments.textToSpeak, TextToSpeech.QUEUE_FLUSH, utteranceIds);
            } else {
                // The failure listener hears only of a language failure; tryToSetLanguage has
                // already told the connection listener as well.
                if (speakFailedListener != null) {
                    speakFailedListener.onSpeakFailed(ttsArguments);
                }
            }

        }
    }

    private void setSettings(TtsPitchAndSpeed ttsSettings) {
        LOG.fCall("setSettings", ttsSettings);

        // Non-positive values fall back to defaults. For example, pitch 0 and speed 1.5 give pitch
        // 1.0 and rate 1.5, while speed -1 gives rate 0.75.
        if (ttsSettings.pitch > 0) {
            tts.setPitch(ttsSettings.pitch);
        } else {
            tts.setPitch(1.0f);
        }
        if (ttsSettings.speed > 0) {
            tts.setSpeechRate(ttsSettings.speed);
        } else {
            tts.setSpeechRate(0.75f);
        }
    }

    private boolean tryToSetLanguage(Locale locale) {
        boolean isLanguageSet = false;

        LOG.fCall("tryToSetLanguage", locale);
        // Does nothing when the engine exists, which both callers ensure: they reach here only
        // with initDone true, and initDone is true only while tts is set.
        this.connectToTts();
        int result = tts.setLanguage(locale);

        if (TtsException.isSetLanguageFailed(result)) {
            TtsException
                    .from(result)
                    .logAndSendIfNewFor(locale);

            if (ttsConnectionListener != null)
                ttsConnectionListener.onErrorWhileConnection(ERROR_WHILE_CONNECTION_LANG);
        } else {
            isLanguageSet = true;
        }

        return isLanguageSet;
    }

    @Override
    public boolean preSetLanguage(Locale locale) {
        boolean result;
        // Before onInit the engine cannot accept a language, so the call fails instead of touching
        // it.
        if (!initDone) {
            LOG.e("Can't set language, init is not done! " +
                    "Wait until onConnectionSuccess is called.");
            result = false;
        } else {
            result = tryToSetLanguage(locale);
        }
        return result;
    }

    @Override
    public void onInit(int status) {
        LOG.fCall("onInit", status);
        // The held request is taken and cleared first. A replayed speak therefore cannot be held
        // again, and a deferred shutdown discards it.
        final TtsArguments pendingArguments = pendingTtsArguments;
        final TTS.SpeakFailed pendingListener = pendingSpeakFailedListener;
        pendingTtsArguments = null;
        pendingSpeakFailedListener = null;

        if (pendingShutdown) {
            // A shutdown arrived before init finished. The engine is released now, no listener is
            // called and initDone stays false.
            tts.shutdown();
            tts = null;
        } else {
            if (status == TextToSpeech.SUCCESS) {
                initDone = true;
                if (ttsConnectionListener != null) {
                    ttsConnectionListener.onConnectionSuccess();
                }
                if (pendingArguments != null) {
                    // Replayed after the listener, so if onConnectionSuccess also speaks, this
                    // held request is spoken last and with QUEUE_FLUSH replaces it.
                    speak(pendingArguments, pendingListener);
                }
            } else if (status == TextToSpeech.ERROR) {
                if (ttsConnectionListener != null) {
                    ttsConnectionListener.onConnectionFailed();
                }
            }
        }
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        LOG.fCall("onUtteranceCompleted", utteranceId);
        onSpeechFinished();
    }

    private void onSpeechFinished() {
        LOG.fCall("onSpeechFinished");

        if (ttsSpeakListener != null) {
            // Passes the arguments of the most recent speak, since the single utterance id cannot
            // identify which text finished.
            ttsSpeakListener.onSpeakFinished(this.currentTtsArgument);
        }

    }

    @Override
    public void shutdown() {
        LOG.fCall("shutdown");

        if (tts != null) {
            // Stopping, releasing the engine and clearing both listeners means no further
            // callbacks reach the adapter. The whole teardown is timed against an expected
            // duration of one second.
            if (initDone) {
                final long shutdownStarted = System.currentTimeMillis();

                tts.stop();
                tts.shutdown();
                tts.setOnUtteranceCompletedListener(null);
                // setOnUtteranceProgressListener exists only from API level 15, so older devices
                // skip it.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    tts.setOnUtteranceProgressListener(null);
                }
                tts = null;

                initDone = false;
                ttsConnectionListener = null;
                ttsSpeakListener = null;

                EventDuration.verifyDurationForStartAt(shutdownStarted, this, ExpectedDuration.Second);
            } else {
                // Before init the engine is still binding, so tts is kept and onInit shuts it down
                // once the callback arrives.
                pendingShutdown = true;
            }
        }

    }


    @Override
    public void setTTSSpeakListener(TTS.SpeakFinished ttsSpeakListener) {
        LOG.fCall("setTTSSpeakListener");
        this.ttsSpeakListener = ttsSpeakListener;
    }

    @Override
    public void setAction(PracticeResultsTTSAnalyticsEvent.Action analyticsAction) {
        LOG.fCall("setAction");
        this.analyticsAction = analyticsAction;
    }

    @Override
    public void connectToTts() {
        connectToTextToSpeech();
    }

} // end of class
