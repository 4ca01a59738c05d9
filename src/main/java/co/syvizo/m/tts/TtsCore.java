/*
 * Wraps the Android TextToSpeech engine. The constructor makes this object both the init listener
 * and the utterance progress listener, then posts a sticky Starting state. onInit turns the init
 * result into a system state, sends connection-error events or marks the core online, and posts
 * that state as sticky. speak switches the locale through doSetLocale, which caches the current
 * locale and falls back to Locale.US. It then raises Scheduled and speaks with the request's event
 * id as utterance id, so the engine's Start, Done and Error callbacks report under that id.
 * Shutdown posts Shutdown, then Offline.
 */
package co.syvizo.m.tts;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.math.MathUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tts.enums.TtsLanguageState;
import co.syvizo.m.tts.enums.TtsSystemState;
import co.syvizo.m.tts.enums.TtsUtteranceState;
import co.syvizo.m.tts.events.TtsConnectionErrorEvent;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.misc.TtsPitchAndSpeed;
import co.syvizo.m.tts.misc.TtsSystemLanguageData;
import co.syvizo.m.tts.misc.TtsUtils;
import co.syvizo.m.tts.requests.TtsSetLanguageResponse;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.states.TtsSpeakState;
import co.syvizo.m.tts.states.TtsSystemStateEvent;

import java.util.HashMap;
import java.util.Locale;

public class TtsCore extends UtteranceProgressListener implements TextToSpeech.OnInitListener {

    private static final LLog LOG = LLogImpl.getLogger(TtsCore.class, true);

    private final TextToSpeech ttsEngine;
    /**
     * Set only by onInit when the engine reports Online; executeShutdown does not clear it.
     */
    private boolean isOnline;
    /**
     * While true, set and setLocale return without touching the engine, and onInit shuts down as
     * soon as it goes online; executeShutdown clears it.
     */
    private boolean shutdownPending;
    /**
     * Last locale passed to setLanguage, possibly the Locale.US fallback; null until the first
     * switch.
     */
    private Locale currentLocale;


    /**
     * The engine connects asynchronously and reports through onInit later, so isOnline stays false
     * until then; the sticky Starting event shows the state in the meantime.
     */
    public TtsCore(Context context) {
        this.ttsEngine = new TextToSpeech(context, this);
        this.ttsEngine.setOnUtteranceProgressListener(this);
        new TtsSystemStateEvent(TtsSystemState.Starting).postStickyToBus();
        TtsSystemWrapper.delayForTroubleshoot();
    }


    /**
     * Returns true at once when the locale equals currentLocale, without asking the engine again.
     * If the engine reports none of the three available codes, it raises a failed
     * TtsSetLanguageResponse and sets Locale.US instead. The setLanguage result code then decides
     * both the posted sticky language state and the return value.
     */
    private boolean doSetLocale(Locale locale) {
        if (currentLocale != null) {
            if (currentLocale.equals(locale)) {
                LOG.v("doSetLocale: " + locale + " nothing to do" );
                return true; // locale is equal, return
            }
        }

        LOG.d("doSetLocale: " + locale);

        int languageAvailable = ttsEngine.isLanguageAvailable(locale);
        LOG.d("ttsEngine.isLanguageAvailable(locale) == " + languageAvailable);
        boolean available = languageAvailable == TextToSpeech.LANG_AVAILABLE || languageAvailable == TextToSpeech.LANG_COUNTRY_AVAILABLE ||
                languageAvailable == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE;

        if (available == false) {
            LOG.w("languageAvailable == false");
            LOG.w("locale == " + locale);
            LOG.w("ttsEngine.isLanguageAvailable(locale) == " + languageAvailable);

            TtsSetLanguageResponse.raise(locale, false);
            locale = Locale.US;
        }

        int result = ttsEngine.setLanguage(locale);
        // Updated even when setLanguage fails, so a later request for the same locale returns true
        // at once. After a fallback it holds Locale.US, so a repeat request for the unsupported
        // locale goes through the availability check again.
        currentLocale = locale;
        LOG.i("ttsEngine.setLanguage(locale) OK for " + locale);

        TtsLanguageState state = TtsLanguageState.fromResponseCode(result);
        state.setLocale(locale);
        new TtsSystemStateEvent(state).postStickyToBus();
        return state.wasSuccess();
    }

    /**
     * Clears the pending flag, then posts Shutdown, shuts the engine down and posts Offline, with
     * TtsSystemWrapper.delayForTroubleshoot called between the two posts.
     */
    private void executeShutdown()  {
        LOG.i("executeShutdown()");
        shutdownPending = false;

        if (ttsEngine != null) {
            new TtsSystemStateEvent(TtsSystemState.Shutdown).postStickyToBus();
            ttsEngine.shutdown();
            TtsSystemWrapper.delayForTroubleshoot();
            new TtsSystemStateEvent(TtsSystemState.Offline).postStickyToBus();
        } else {
            LOG.w("ttsEngine == null, and no init running. This should not happen");
            ExceptionHandler.logAndSendException(new IllegalStateException());
        }
    }

    /**
     * Chooses the speak overload by API level: from 21 the utterance id is a separate argument,
     * below that it goes in a params map. Both use QUEUE_FLUSH, so any queued speech is dropped.
     */
    private void speakRaw(TtsArguments args, String utteranceId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ttsGreater21(args, utteranceId);
        } else {
            ttsUnder20(args, utteranceId);
        }

    }

    @TargetApi(21)
    private void ttsGreater21(TtsArguments args, String utteranceId) {
        LOG.i("speak() API > LOLLIPOP): " + args);
        this.ttsEngine.speak(args.textToSpeak, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    private void ttsUnder20(TtsArguments args, String utteranceId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
        LOG.i("speak() API < LOLLIPOP): " + args);
        this.ttsEngine.speak(args.textToSpeak, TextToSpeech.QUEUE_FLUSH, params);
    }

    /**
     * Shuts the engine down immediately whether or not onInit has run.
     */
    public void executeOrScheduleShutdown() {
        LOG.i("executeOrScheduleShutdown()");

        if (isOnline) {
            // onInit has already run, so the engine is shut down right away.
            executeShutdown();
        } else {
            executeShutdown();
        }
    }

    /**
     * On API 21 and above, builds the data from the default voice, then adds every voice and
     * available locale. Any exception is logged and reported, and the method returns the partly
     * filled object, or null if it failed before construction. Below 21 it holds only the default
     * language and the current language.
     */
    @TargetApi(18)
    public TtsSystemLanguageData getSystemData() {
        LOG.d("getClass(): " + ttsEngine.getClass().getName());
        LOG.d("getDefaultEngine(): " + ttsEngine.getDefaultEngine());

        TtsSystemLanguageData result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {

                Voice voice = ttsEngine.getDefaultVoice();
                LOG.d("getDefaultVoice() " + voice);

                result = new TtsSystemLanguageData(voice);


                LOG.d("getAvailableLanguages().size(): " + ttsEngine.getAvailableLanguages().size());
                LOG.d("getVoice() " + ttsEngine.getVoice());


                LOG.d("getVoices().size() " + ttsEngine.getVoices().size());
                for (Voice voice1 : ttsEngine.getVoices()) {
                    TtsUtils.LOG.v("voice: " + voice1);
                    result.addVoiceData(voice1);
                }

                for (Locale locale : ttsEngine.getAvailableLanguages()) {
                    TtsUtils.LOG.v("locale: " + locale);
                    result.addLocale(locale);
                }

            } catch (Exception ex) {
                LOG.e("Build.VERSION.SDK_INT == " + Build.VERSION.SDK_INT);
                ExceptionHandler.logAndSendException(ex);
            }

        } else {
            result = new TtsSystemLanguageData((ttsEngine.getDefaultLanguage()));
            result.addLocale(ttsEngine.getLanguage());
        }

        return result;
    }

    public boolean isOnline() {
        return this.isOnline;
    }



    @Override
    public void onDone(String utteranceId) {
        LOG.v("onDone( " + utteranceId + " )");
        TtsSpeakState.raise(utteranceId, TtsUtteranceState.Done);
    }

    @Override
    public void onError(String utteranceId) {
        LOG.v("onError( " + utteranceId + " )");
        TtsSpeakState.raise(utteranceId, TtsUtteranceState.Error);
    }

    /**
     * Unknown and Error each send a connection-error event; Error also increments a stored
     * counter. Online marks the core online, and if a shutdown is pending it shuts down and
     * returns without posting Online. Every other path posts the state as a sticky initialized
     * event.
     */
    @Override
    public void onInit(int result) {
        LOG.v("onInit");

        TtsSystemState state = TtsSystemState.fromResponseCode(result);

        if (MathUtils.randomTrue(0)) {
            if (MathUtils.randomTrue()) {
                state = TtsSystemState.Error;
            } else {
                state = TtsSystemState.Unknown;
            }
        }

        switch (state) {

            case Unknown:
                new TtsConnectionErrorEvent(state).send();
                ExceptionHandler.logAndSendException(new IllegalStateException("Error while connecting TTS"));
                break;

            case Error:
                new TtsConnectionErrorEvent(state).send();
                ProxyPreferences.incLongPreference(APP_PREFERENCE.TTS_CONNECTION_ERROR);
                LOG.w("Error while connecting TTS");
                break;

            case Online:
                this.isOnline = true;

                if (this.shutdownPending) {
                    this.executeShutdown();
                    return;
                }
                break;


        }

        TtsSystemStateEvent event = new TtsSystemStateEvent(state);
        event.setInitialized(state);
        event.postStickyToBus();
    }

    @Override
    public void onStart(String utteranceId) {
        LOG.v("onStart( " + utteranceId + " )");
        TtsSpeakState.raise(utteranceId, TtsUtteranceState.Start);
    }

    /**
     * Ignored while a shutdown is pending. Pitch and rate are applied separately, so one can
     * succeed while the other fails; failures are only logged and nothing is returned.
     */
    public void set(TtsPitchAndSpeed pitchAndSpeed) {
        LOG.v("set");

        if (shutdownPending) {
            LOG.w("set( " + pitchAndSpeed + " ) - will be ignored, executeOrScheduleShutdown pending");
            return;
        }

        boolean pitchOk =  (ttsEngine.setPitch(pitchAndSpeed.pitch) == TextToSpeech.SUCCESS);
        boolean speedOk = (ttsEngine.setSpeechRate(pitchAndSpeed.speed) == TextToSpeech.SUCCESS);

        if (pitchOk == false) {
            LOG.w("could not set pitch to " + pitchAndSpeed.pitch);
        }

        if (speedOk == false) {
            LOG.w("could not set speed to " + pitchAndSpeed.speed);
        }

        if (pitchOk && speedOk) {
            LOG.i("set OK for " + pitchAndSpeed);
        }
    }

    /**
     * Returns false under the same pending-shutdown guard as set; otherwise returns doSetLocale's
     * result, which is true for the locale already current.
     */
    public boolean setLocale(Locale locale) {
        LOG.i("setLocale(" + locale + ")");

        if (shutdownPending) {
            LOG.w("set( " + locale + " ) - will be ignored, executeOrScheduleShutdown pending");
            return false;
        }

        return this.doSetLocale(locale);
    }

    /**
     * Does not check shutdownPending. A failed locale switch is only logged, and speech still goes
     * ahead, possibly in Locale.US.
     */
    public void speak(TtsSpeakRequest request) {
        LOG.i("speak: " + request);

        boolean success = doSetLocale(request.ttsArguments.locale);

        if (success == false) {
            LOG.e("Will speak in wrong language most likely");
        }

        // The request's event id string becomes the utterance id, so progress callbacks can be
        // matched to this request.
        String utteranceIdToUse = request.eventId.toString();

        LOG.v("utteranceIdToUse: " + utteranceIdToUse);

        // Raised before speaking, so Scheduled comes before the engine's Start, Done or Error
        // callbacks for the same id.
        TtsSpeakState.raise(utteranceIdToUse, TtsUtteranceState.Scheduled);

        this.speakRaw(request.ttsArguments, utteranceIdToUse);
    }
}
