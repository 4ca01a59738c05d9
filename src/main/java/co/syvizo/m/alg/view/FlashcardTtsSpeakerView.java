package co.syvizo.m.alg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.alg.rounds.PuzzleFlashcardRound;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsAction;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.enums.TtsSpeakWhat;
import co.syvizo.m.tts.misc.TtsAnalyticsEvent;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.requests.TtsWarmUpRequest;
import co.syvizo.m.tts.states.TtsSpeakState;
import co.syvizo.m.tts.states.TtsSystemStateEvent;
import co.syvizo.m.ui.SemperImageView;

/**
 * Image button that speaks a flashcard round's answer through text-to-speech when clicked and
 * shows TTS state through its icon and opacity. setTTSArguments must run first. It takes the
 * answer's TTS arguments and source from the round, registers the view on the event bus as a
 * sticky subscriber, and asks for a warm-up for the answer's locale. After that, speak-state
 * events that match those arguments switch between the speaking and muted icons. System-state
 * events dim the view when language setup failed. The view unregisters from the bus when it leaves
 * its window.
 */
public class FlashcardTtsSpeakerView extends SemperImageView implements View.OnClickListener,
        TtsSystemStateEvent.ReceiverUi, TtsSpeakState.ReceiverUi
{

    private static final LLog LOG = LLogImpl.getLogger(FlashcardTtsSpeakerView.class, true);

    private TtsClientIdentifier ttsSource;
    private TtsArguments ttsArguments;

    // ############################################
    // Constructor
    // ############################################

    public FlashcardTtsSpeakerView(Context context) {
        this(context, null, 0);
    }

    public FlashcardTtsSpeakerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashcardTtsSpeakerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view handles its own clicks, so no outside listener is needed.
        this.setOnClickListener(this);
    }

    // ############################################
    // Click Handling
    // ############################################

    @Override
    public void onClick(View view) {
        // Both calls use the fields filled by setTTSArguments.
        TtsAnalyticsEvent.get().onEvent(TtsAction.TTS_BUTTON_PRESSED, this.ttsSource);
        TtsSpeakRequest.raise(this.ttsArguments);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UybEventBus.unregister(this);
    }

    @Override
    public void onEventMainThread(TtsSpeakState speakState) {
        // Events for other arguments are ignored.
        if (speakState.matches(this.ttsArguments)) {
            if (speakState.isSpeaking()) {
                this.setImageResource(R.drawable.volume_up_48dp);
            } else {
                this.setImageResource(R.drawable.ic_volume_mute_white_48dp);
            }
        }

    }

    @Override
    public void onEventMainThread(TtsSystemStateEvent systemStateEvent) {
        if (systemStateEvent.wasFor(this.ttsArguments)) {
            if (systemStateEvent.wasLanguageSuccess()) {
                setAlpha(1f);
            } else {
                // At 0.1 alpha the view stays in place but is nearly invisible.
                setAlpha(0.1f);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setTTSArguments(PuzzleFlashcardRound round) {
        this.ttsArguments = round.getTtsArguments(TtsSpeakWhat.Answer);

        LOG.v("setTTSArguments( " + this.ttsArguments + " ) - acquired from " + round);

        this.ttsSource = round.getMode().getTtsSourceIdentifier();
        // Registration happens only after ttsArguments is set, so the handlers compare events
        // against the current round's arguments.
        UybEventBus.registerSticky(this);

        // The warm-up uses the same source as the analytics event and the locale of the answer's
        // arguments.
        TtsWarmUpRequest.raiseFor(ttsSource, ttsArguments.locale);
    }

}
