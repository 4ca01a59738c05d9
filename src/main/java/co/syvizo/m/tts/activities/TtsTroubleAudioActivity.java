/*
 * Screen for troubleshooting text-to-speech audio. While resumed it calls
 * TtsSystemWrapper.setTroubleshoot, registers on the event bus and raises a request for the
 * system's language data; the result and speak-state events then arrive at the two
 * onEventMainThread receivers, which log them. onPause unregisters and then calls
 * clearTroubleshoot, reversing the resume steps.
 */
package co.syvizo.m.tts.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.tts.TtsSystemWrapper;
import co.syvizo.m.tts.events.TtsSystemLanguageDataRequestEvent;
import co.syvizo.m.tts.events.TtsSystemLanguageDataResultEvent;
import co.syvizo.m.tts.states.TtsSpeakState;

public class TtsTroubleAudioActivity extends UybAppCompatActivity implements TtsSystemLanguageDataResultEvent.ReceiverUi
        , TtsSpeakState.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(TtsTroubleAudioActivity.class, true);
    private MediaPlaybackState currentPlaybackState;
    private ViewGroup loadingContainer;

    public TtsTroubleAudioActivity() {
        super(TtsTroubleAudioActivity.class.getSimpleName(), ActivityIdentifier.TtsTrouble_Connect);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TtsTroubleAudioActivity.class);
        context.startActivity(intent);
    }

    private void startPlayback() {
    }

    private void stopPlayback() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_trouble_audio);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_tts_trouble_audio_actionBar, R.string.activity_tts_trouble_audio_actionBarTitle);

    }

    @Override
    public void onEventMainThread(TtsSystemLanguageDataResultEvent ttsSystemLanguageDataResultEvent) {
        LOG.i("TtsSystemLanguageDataResultEvent " + ttsSystemLanguageDataResultEvent);
        // The null check lets a result be handled even when no loading container is set; when one
        // is, the loading area is hidden once data arrives.
        if (this.loadingContainer != null) {
            this.loadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEventMainThread(TtsSpeakState ttsSpeakState) {
        LOG.i("TtsSpeakState: " + ttsSpeakState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering first stops further events reaching this screen before the troubleshoot
        // setting is cleared.
        UybEventBus.unregister(this);
        TtsSystemWrapper.clearTroubleshoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        TtsSystemWrapper.setTroubleshoot();
        UybEventBus.register(this);
        // Raised last, after setTroubleshoot and registration, so the result event finds this
        // activity already listening.
        TtsSystemLanguageDataRequestEvent.raise();
    }

    /**
     * Each playback state holds the string resource id for its label, read through the public
     * stringResId field.
     */
    private enum MediaPlaybackState {
        Stopped(R.string.activity_tts_trouble_audio_playback_stoppedText),
        Running(R.string.activity_tts_trouble_audio_playback_runningText),
        Error(R.string.activity_tts_trouble_audio_playback_errorText);

        public final int stringResId;

        private MediaPlaybackState(int stringResId) {
            this.stringResId = stringResId;
        }
    }
}
