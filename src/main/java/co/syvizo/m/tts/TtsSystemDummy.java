/*
 * TtsSystem whose methods all do nothing, apart from preSetLanguage reporting success. A caller
 * can hold it where a TtsSystem is required, and no speech or callback ever results from it.
 */
package co.syvizo.m.tts;

import co.syvizo.m.analytics.events.PracticeResultsTTSAnalyticsEvent;
import co.syvizo.m.tts.misc.TtsArguments;

import java.util.Locale;

public class TtsSystemDummy implements TtsSystem {

    public TtsSystemDummy() {}

    @Override
    public void speak(TtsArguments ttsArguments) {

    }

    @Override
    public void speak(TtsArguments ttsArguments, TTS.SpeakFailed speakFailedListener) {

    }

    @Override
    public boolean preSetLanguage(Locale locale) {
        // Returning true lets a caller treat language setup as done, though no engine exists.
        return true;
    }

    @Override
    public void onInit(int status) {

    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {

    }

    @Override
    public void shutdown() {

    }

    @Override
    public void setTTSSpeakListener(TTS.SpeakFinished ttsSpeakListener) {

    }

    @Override
    public void setAction(PracticeResultsTTSAnalyticsEvent.Action analyticsAction) {

    }

    @Override
    public void connectToTts() {

    }
}
