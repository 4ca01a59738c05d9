/*
 * Engine contract used by the adapters: speaking with an optional failure callback, language
 * pre-setting, connecting, shutdown and listener setup. It also extends the platform TextToSpeech
 * init and utterance-completed listeners, so one object receives all engine callbacks.
 */
package co.syvizo.m.tts;

import android.speech.tts.TextToSpeech;

import co.syvizo.m.analytics.events.PracticeResultsTTSAnalyticsEvent;
import co.syvizo.m.tts.misc.TtsArguments;

import java.util.Locale;

public interface TtsSystem extends TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {

    void speak(TtsArguments ttsArguments);

    void speak(TtsArguments ttsArguments, TTS.SpeakFailed speakFailedListener);

    boolean preSetLanguage(Locale locale);

    @Override
    void onInit(int status);

    @Override
    void onUtteranceCompleted(String utteranceId);

    void shutdown();

    void setTTSSpeakListener(TTS.SpeakFinished ttsSpeakListener);

    void setAction(PracticeResultsTTSAnalyticsEvent.Action analyticsAction);

    void connectToTts();
}
