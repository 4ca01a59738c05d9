/*
 * Drives a speaker button on the review screen. It owns a lazily created TtsSystem, fans clicks on
 * the view out to a list of click listeners, and relays speech-finished callbacks to one outer
 * listener. Speaking needs arguments from preSetUp, a live connection reported by
 * onConnectionSuccess, and onShowSpeaker marking the speaker ready. The first two callbacks each
 * try the auto speak, so it fires on the later of them once arguments are set. Detaching from the
 * window shuts the TtsSystem down and drops it, so a later attach or preSetUp builds a new one.
 */
package co.syvizo.m.tts;

import android.view.View;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.addons.impl.review.data.ReviewScreenPreferenceMapper;
import co.syvizo.m.tts.misc.TtsAnalyticsEvent;
import co.syvizo.m.tts.enums.TtsAction;
import co.syvizo.m.tts.misc.TtsArguments;

import java.util.ArrayList;
import java.util.List;

public class ReviewScreenTtsAdapter implements TTS.Speaker, TTS.SpeakFinished, TTS.Connection,
        View.OnClickListener {

    private static final LLog LOG = LLogImpl.getLogger(ReviewScreenTtsAdapter.class);

    private View ttsView;
    private TtsSystem ttsSystem;
    private List<View.OnClickListener> onClickListeners;
    private TTS.SpeakFinished speakerListener;
    private boolean isConnectionUp;
    private boolean isReadyToSpeak;
    private TtsArguments ttsArguments;
    private boolean autoSpeak;
    private View.OnClickListener ownTTSClickListener;


    private ReviewScreenTtsAdapter(View ttsView) {
        this.ttsView = ttsView;
        // Every tap on the view goes to onClick below, which forwards it to each registered
        // listener.
        this.ttsView.setOnClickListener(this);
    }

    public static ReviewScreenTtsAdapter forSpeakerView(View ttsView) {
        return new ReviewScreenTtsAdapter(ttsView);
    }

    public void onFinishInflate() {
        LOG.fCall("onFinishInflate");
        ttsView.setAlpha(0.1f);
    }

    public void onDetachedFromWindow() {
        LOG.fCall("onDetachedFromWindow");
        ttsShutdown();
    }

    public void onAttachToWindow() {
        LOG.fCall("onAttachToWindow");
        // In the layout editor, or while the review add-on is inactive, no TTS engine is created,
        // so the view stays dimmed.
        if(ttsView.isInEditMode() || ReviewScreenPreferenceMapper.isAddonActive() == false) {

        } else {
            ttsSystem = getTtsSystem();
        }
    }

    private void ttsShutdown() {
        LOG.fCall("ttsShutdown");
        if(ttsSystem != null) {
            ttsSystem.shutdown();
            ttsSystem = null;
        }
    }

    @Override
    public void preSetUp(TtsArguments ttsArguments, boolean autoSpeak) {
        LOG.fCall("preSetUp", ttsArguments, autoSpeak);
        this.ttsArguments = ttsArguments;
        this.autoSpeak = autoSpeak;

        // Recreates the TtsSystem if a detach dropped it. The language is pre-set only if the
        // connection is already up; otherwise onConnectionSuccess does it later through setUp.
        ttsSystem = getTtsSystem();
        setUpLanguage();
    }

    @Override
    public void set(TTS.SpeakFinished speakerClickListener) {
        LOG.fCall("set[SpeakFinished]", speakerClickListener);
        this.speakerListener = speakerClickListener;
    }

    @Override
    public void add(View.OnClickListener onClickListener) {
        this.getOnClickListeners().add(onClickListener);
    }

    /**
     * Builds a TtsSystemImpl with this adapter as both connection and speech-finished listener;
     * that system connects to the engine only on connectToTts or a speak call.
     */
    private TtsSystem getTtsSystem() {
        LOG.fCall("getTtsSystem");
        if (ttsSystem == null) {
            LOG.i("ttsSystem == null | calling TtsSystem.create");
            ttsSystem = TtsSystemImpl.create(ttsView.getContext(), this);
            ttsSystem.setTTSSpeakListener(this);
        }
        return ttsSystem;
    }

    private List<View.OnClickListener> getOnClickListeners() {
        if (this.onClickListeners == null) {
            this.onClickListeners = new ArrayList<View.OnClickListener>();
        }
        return onClickListeners;
    }

    @Override
    public void onConnectionSuccess() {
        LOG.fCall("onConnectionSuccess");

        ttsView.setAlpha(1.0f);

        // The own speak listener is added once per adapter, so later connections reuse it.
        if (ownTTSClickListener == null) {
            ownTTSClickListener = createOwnTTSClickListener();
            add(ownTTSClickListener);
        }

        this.isConnectionUp = true;
        setUp();

    }

    private void setUp() {
        setUpLanguage();
        autoSpeak();
    }

    private void setUpLanguage() {
        if (isReadyForSettingUpLanguage()) {
            ttsView.setAlpha(1.0f);
            ttsView.setClickable(true);

            getTtsSystem().preSetLanguage(ttsArguments.locale);
        }
    }

    private boolean isReadyForSettingUpLanguage() {
        return (ttsArguments != null && isConnectionUp);
    }

    private void autoSpeak() {
        // Fires only when autoSpeak was requested and arguments, connection and the onShowSpeaker
        // flag are all present; each auto speech is logged as AutoTtsSpeech.
        if (autoSpeak && isReadyToSpeak()) {
            TtsAnalyticsEvent.create().onEvent(TtsAction.AutoTtsSpeech);
            getTtsSystem().speak(ttsArguments);
        }
    }

    private void speak() {
        LOG.fCall("speak");
        if (isReadyToSpeak()) {
            getTtsSystem().speak(ttsArguments);
        }
    }

    private boolean isReadyToSpeak() {
        // The method reads the field of the same name, which only onShowSpeaker sets to true.
        return (ttsArguments != null && isConnectionUp && isReadyToSpeak);
    }

    @Override
    public void onShowSpeaker() {
        LOG.fCall("readyToSpeak");
        // Starts the engine connection. On a first call isConnectionUp is still false, so the
        // autoSpeak below does nothing and the speech waits for onConnectionSuccess.
        getTtsSystem().connectToTts();

        isReadyToSpeak = true;
        autoSpeak();
    }

    private View.OnClickListener createOwnTTSClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TtsAnalyticsEvent.create().onEvent(TtsAction.TtsButtonPressed, TtsAction.Location.ReviewScreen);
                // The volume check only raises an event at zero volume; speaking proceeds either
                // way.
                MediaVolumeChecker.create(ttsView.getContext()).check();
                speak();
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Listeners run in the order they were added. They must not add or remove listeners from
        // inside onClick, because the list is being iterated.
        for (View.OnClickListener onClickListener : this.getOnClickListeners()) {
            onClickListener.onClick(v);
        }
    }

    @Override
    public void onConnectionFailed() {
        LOG.w("onConnectionFailed");
        // Removing the view from layout hides the button entirely once the engine reports ERROR on
        // init.
        ttsView.setVisibility(View.GONE);
        this.forceSpeakFinished();
    }

    private void forceSpeakFinished() {
        // Only auto-speak flows are told of a finish, with null arguments, so a caller waiting for
        // the automatic speech can go on although nothing was spoken.
        if(this.speakerListener != null && this.autoSpeak == true) {
            LOG.i("forceSpeakFinished()");
            this.speakerListener.onSpeakFinished(null);
        }
    }

    @Override
    public void onErrorWhileConnection(String reason) {
        LOG.w("onErrorWhileConnection = " + reason);
        // Unlike onConnectionFailed, this keeps the view's layout space but makes it invisible and
        // ignores taps.
        ttsView.setAlpha(0.0f);
        ttsView.setClickable(false);
        this.forceSpeakFinished();
    }

    @Override
    public void onSpeakFinished(TtsArguments stoppedTtsArgument) {
        if (speakerListener != null) {
            speakerListener.onSpeakFinished(stoppedTtsArgument);
        }
    }

    public void removeOnClickListener(View.OnClickListener onClickListener) {
        this.getOnClickListeners().remove(onClickListener);
    }
}
