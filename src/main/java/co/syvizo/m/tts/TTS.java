package co.syvizo.m.tts;

import android.view.View;

import co.syvizo.m.tts.misc.TtsArguments;

/**
 * The listener contracts around a TtsSystem: its engine connection, the end or failure of an
 * utterance, and a view that speaks once the engine is up.
 */
public final class TTS {

    private TTS() { }

    public interface Connection {
        void onConnectionSuccess();

        void onConnectionFailed();

        void onErrorWhileConnection(String reason);
    }

    public interface SpeakFinished {
        void onSpeakFinished(TtsArguments stoppedTtsArgument);
    }

    public interface SpeakFailed {
        void onSpeakFailed(TtsArguments ttsArguments);
    }

    public interface Speaker {
        void preSetUp(TtsArguments ttsArguments, boolean autoSpeak);

        void set(TTS.SpeakFinished speakerClickListener);

        void add(View.OnClickListener onClickListener);

        void onShowSpeaker();
    }
}
