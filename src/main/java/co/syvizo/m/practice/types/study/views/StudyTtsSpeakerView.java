/*
 * Shows a speaker image that asks for text-to-speech of the current study item when tapped, and
 * shows the language state of that item. setTTSArguments stores the arguments and registers the
 * view on UybEventBus. After that, TtsSystemStateEvents that match the arguments set the alpha,
 * full for a language success and dimmed to 0.1 otherwise. A tap before the arguments are set only
 * reports an IllegalStateException. A tap after that raises a speak request, or shows a snackbar
 * when speech is not supported or the media volume is too low.
 */
package co.syvizo.m.practice.types.study.views;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsAction;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.misc.TtsAnalyticsEvent;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.states.TtsSystemStateEvent;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;
import co.syvizo.m.ui.SemperImageView;

public class StudyTtsSpeakerView extends SemperImageView implements View.OnClickListener,
        TtsSystemStateEvent.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(StudyTtsSpeakerView.class, true);

    private TtsArguments ttsArguments;


    public StudyTtsSpeakerView(Context context) {
        // Every constructor chains to the three-argument one, so each way of building the view
        // sets the click listener.
        this(context, null, 0);
    }

    public StudyTtsSpeakerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyTtsSpeakerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (ttsArguments == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException(" no tts args"));
        } else {
            // Analytics count every press with arguments set, even when speech is not supported.
            TtsAnalyticsEvent.get().onEvent(TtsAction.TTS_BUTTON_PRESSED, TtsClientIdentifier.StudyMode);

            if (ttsArguments.supportsTTS) {
                TtsSpeakRequest.raise(ttsArguments);

                // The request is raised first, so speech is still asked for even when the volume
                // warning appears.
                if (TtsVolumeLowEvent.isVolumeInvalid(v.getContext())) {
                    LOG.i("volume invalid, showing snack bar");
                    Snackbar.make(v, R.string.s776_media_volume_toast, Snackbar.LENGTH_LONG).show();
                }
            } else {
                LOG.i("supportsTTS == false, showing snack bar");
                Snackbar.make(v, R.string.tts_not_supported, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Checks the same condition as setTTSArguments, so the view unregisters only when it has
        // registered.
        if (ttsArguments != null) {
            UybEventBus.unregister(this);
        }
    }

    @Override
    public void onEventMainThread(TtsSystemStateEvent event) {
        // Events for other arguments are ignored, so each speaker reacts only to the state of its
        // own item.
        if (event.wasFor(ttsArguments)) {
            if (event.wasLanguageSuccess()) {
                this.setAlpha(1.0f);
            } else {
                this.setAlpha(0.1f);
            }
        }
    }


    public void setTTSArguments(TtsArguments ttsArguments) {
        if (ttsArguments == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException());
        } else {
            this.ttsArguments = ttsArguments;
            // Registration happens only after valid arguments are stored, so onEventMainThread
            // never runs with null arguments.
            UybEventBus.registerSticky(this);
        }
    }
}
