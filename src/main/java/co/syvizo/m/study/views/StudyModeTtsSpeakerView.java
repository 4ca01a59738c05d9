/*
 * An image button that asks the text-to-speech system to speak the TtsArguments it was given, and
 * dims itself when the TTS system reports a language error for those same arguments. A click logs
 * an analytics event. It then either raises a speak request, warning by snackbar if the media
 * volume is too low, or shows a not-supported snackbar. setTTSArguments must be called first,
 * since it both stores the arguments and registers the view for events; detaching from the window
 * unregisters it.
 */
package co.syvizo.m.study.views;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.enums.TtsAction;
import co.syvizo.m.tts.enums.TtsClientIdentifier;
import co.syvizo.m.tts.misc.TtsAnalyticsEvent;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.requests.TtsSpeakRequest;
import co.syvizo.m.tts.states.TtsSystemState;
import co.syvizo.m.tts.states.TtsVolumeLowEvent;

public class StudyModeTtsSpeakerView extends ImageView implements View.OnClickListener, TtsSystemState.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(StudyModeTtsSpeakerView.class, true);

    private TtsArguments ttsArguments;

    public StudyModeTtsSpeakerView(Context context) {
        this(context, null);
    }

    public StudyModeTtsSpeakerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyModeTtsSpeakerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The view is its own click listener, so every constructor path ends up clickable.
        setOnClickListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UybEventBus.unregister(this);
    }

    public void setTTSArguments(TtsArguments ttsArguments) {
        this.ttsArguments = ttsArguments;
        // Registering only once arguments exist means onEventMainThread never sees events before
        // there is something to compare them with through wasFor.
        UybEventBus.registerSticky(this);
    }

    @Override
    public void onClick(View v) {
        TtsAnalyticsEvent.get().onEvent(TtsAction.TTS_BUTTON_PRESSED, TtsClientIdentifier.StudyMode);

        // Requires setTTSArguments to have been called; ttsArguments is otherwise unset.
        if(ttsArguments.supportsTTS) {
            TtsSpeakRequest.raise(ttsArguments);
            // The speak request has already been raised at this point. A low volume does not block
            // playback; it only adds a warning.
            boolean isInvalidVolume = TtsVolumeLowEvent.isVolumeInvalid(v.getContext());
            if (isInvalidVolume) {
                LOG.i("volume invalid, showing snack bar");
                Snackbar.make(v, R.string.s776_media_volume_toast, Snackbar.LENGTH_LONG).show();
            }
        } else {
            LOG.i("supportsTTS == false, showing snack bar");
            Snackbar.make(v, R.string.tts_not_supported, Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    public void onEventMainThread(TtsSystemState event) {
        // Only language-state events for these arguments change the view; every other event leaves
        // the alpha as it was.
        if(event.wasLanguageState() && event.wasFor(ttsArguments)) {
            if (event.wasLanguageError()) {
                setAlpha(0.1f);
            } else {
                setAlpha(1f);
            }
        }
    }

}
