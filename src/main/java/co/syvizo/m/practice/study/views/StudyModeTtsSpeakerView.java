/*
 * An image button that asks for its item's text to be spoken when tapped and dims itself according
 * to TTS state events. setTTSArguments stores the arguments and registers on the event bus as a
 * sticky receiver. Detaching from the window unregisters it. onClick and onEventMainThread both
 * read ttsArguments, so setTTSArguments must be called before either can run.
 */
package co.syvizo.m.practice.study.views;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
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

public class StudyModeTtsSpeakerView extends SemperImageView implements View.OnClickListener, TtsSystemStateEvent.ReceiverUi
{
    private final static LLog LOG = LLogImpl.getLogger(StudyModeTtsSpeakerView.class, true);

    private TtsArguments ttsArguments;


    public StudyModeTtsSpeakerView(Context context)
    {
        this(context, null);
    }

    public StudyModeTtsSpeakerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public StudyModeTtsSpeakerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // All constructors chain down to this one, so the click handler is attached however the
        // view is created.
        setOnClickListener(this);
    }


    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // After unregistering, a reattached view gets no state events until setTTSArguments
        // registers it again.
        UybEventBus.unregister(this);
    }


    public void setTTSArguments(TtsArguments ttsArguments)
    {
        this.ttsArguments = ttsArguments;
        // Sticky registration delivers the last TtsSystemStateEvent already posted. The alpha
        // therefore reflects a state reported before this view existed.
        UybEventBus.registerSticky(this);
    }


    @Override
    public void onClick(View v)
    {
        // The press is counted for analytics on every tap, even when TTS is not supported.
        TtsAnalyticsEvent.get().onEvent(TtsAction.TTS_BUTTON_PRESSED, TtsClientIdentifier.StudyMode);

        if(ttsArguments.supportsTTS)
        {
            TtsSpeakRequest.raise(ttsArguments);

            // The volume is checked only after the request is raised. A low volume brings up a
            // warning but does not stop the speech request.
            boolean isInvalidVolume = TtsVolumeLowEvent.isVolumeInvalid(v.getContext());
            if(isInvalidVolume)
            {
                LOG.i("volume invalid, showing snack bar");
                Snackbar.make(v, R.string.s776_media_volume_toast, Snackbar.LENGTH_LONG).show();
            }
        }
        else
        {
            LOG.i("supportsTTS == false, showing snack bar");
            Snackbar.make(v, R.string.tts_not_supported, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onEventMainThread(TtsSystemStateEvent event)
    {
        // Events for other arguments are ignored. A language failure dims the button to 0.1 alpha
        // but leaves it clickable.
        if(event.wasFor(ttsArguments))
        {
            if(event.wasLanguageSuccess())
            {
                setAlpha(1);
            }
            else
            {
                setAlpha(0.1f);
            }
        }
    }
}
