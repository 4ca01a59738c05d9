/*
 * Troubleshooting step that lists the voice data the text-to-speech system reports. On resume it
 * calls setTroubleshoot, registers on the event bus and raises TtsSystemLanguageDataRequestEvent;
 * the matching result event hides the loading area and sets a new TtsVoiceRecyclerAdapter, built
 * from the event's language data, on the recycler view. onPause unregisters and clears the
 * troubleshoot setting. Speak-state events are only logged.
 */
package co.syvizo.m.tts.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ActionBarUtils;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.tts.TtsSystemWrapper;
import co.syvizo.m.tts.events.TtsSystemLanguageDataRequestEvent;
import co.syvizo.m.tts.events.TtsSystemLanguageDataResultEvent;
import co.syvizo.m.tts.states.TtsSpeakState;
import co.syvizo.m.tts.trouble.TtsVoiceRecyclerAdapter;
import co.syvizo.m.tts.trouble.VoiceDataRecyclerView;

public class TtsTroubleDetailsActivity extends UybAppCompatActivity implements TtsSystemLanguageDataResultEvent.ReceiverUi
        , TtsSpeakState.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(TtsTroubleDetailsActivity.class, true);

    private VoiceDataRecyclerView voiceDataRecyclerView;
    private TtsVoiceRecyclerAdapter voiceDataRecyclerViewAdapter;
    private ViewGroup loadingContainer;
    private ProgressBar loadingLanguagesProgress;
    private TextView loadingLanguagesText;

    public TtsTroubleDetailsActivity() {
        super(TtsTroubleDetailsActivity.class.getSimpleName(), ActivityIdentifier.TtsTrouble_Connect);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TtsTroubleDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tts_trouble_details);
        ActionBarUtils.setActionBarTitle(this, R.id.activity_tts_trouble_details_actionBar, R.string.activity_tts_trouble_connect_actionBarTitle);

        this.voiceDataRecyclerView = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_details_voiceDataRecyclerView, VoiceDataRecyclerView.class);

        // The loading container is only ever hidden, in the result handler; nothing here makes it
        // visible again on a later resume.
        this.loadingContainer = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_details_loadingLanguagesContainer, ViewGroup.class);
        this.loadingLanguagesProgress = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_details_loadingLanguagesProgress, ProgressBar.class);
        this.loadingLanguagesText = ViewGetterUtils.findView(this, R.id.activity_tts_trouble_details_loadingLanguagesText, TextView.class);
    }

    @Override
    public void onEventMainThread(TtsSystemLanguageDataResultEvent ttsSystemLanguageDataResultEvent) {
        LOG.i("TtsSystemLanguageDataResultEvent " + ttsSystemLanguageDataResultEvent);
        this.loadingContainer.setVisibility(View.GONE);

        // A new adapter per result replaces the previous one, so each resume's request rebuilds
        // the whole list instead of merging into it.
        this.voiceDataRecyclerViewAdapter = new TtsVoiceRecyclerAdapter(ttsSystemLanguageDataResultEvent.ttsSystemLanguageData);
        this.voiceDataRecyclerView.setAdapter(this.voiceDataRecyclerViewAdapter);
    }

    @Override
    public void onEventMainThread(TtsSpeakState ttsSpeakState) {
        LOG.i("TtsSpeakState: " + ttsSpeakState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering first means no result event can touch the views after the screen has
        // paused.
        UybEventBus.unregister(this);
        TtsSystemWrapper.clearTroubleshoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        TtsSystemWrapper.setTroubleshoot();
        UybEventBus.register(this);
        // Raised after registration so the result event is delivered to this activity's receiver.
        TtsSystemLanguageDataRequestEvent.raise();
    }
}
