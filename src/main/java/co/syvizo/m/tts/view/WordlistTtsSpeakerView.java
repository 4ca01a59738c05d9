/*
 * Speaker icon that speaks its TtsArguments through a TtsSystem when tapped. It stays faded until
 * setTTSController supplies the system, and clicks before that only log a warning. setTTSArguments
 * can arm auto-speaks, each used up by a simulated click when the view is attached to a window.
 * Failed speech returns through onSpeakFailed and is reported.
 */
package co.syvizo.m.tts.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.events.PracticeResultsTTSAnalyticsEvent;
import co.syvizo.m.tts.misc.TtsAnalyticsEvent;
import co.syvizo.m.tts.enums.TtsAction;
import co.syvizo.m.tts.MediaVolumeChecker;
import co.syvizo.m.tts.TTS;
import co.syvizo.m.tts.TtsSystem;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.exceptions.TtsSpeakFailedException;

/**
 * The Speaker Icon presented in the Word List
 * (forwards the Pronunciation on Touch)
 */
public class WordlistTtsSpeakerView extends ImageView implements View.OnClickListener, TTS.SpeakFailed
{
    private final static LLog LOG = LLogImpl.getLogger(WordlistTtsSpeakerView.class);

    private TtsArguments ttsArguments;
    private TtsSystem ttsSystem;

    private PracticeResultsTTSAnalyticsEvent.Action analyticsAction;

    /**
     * Counts down by one per window attach and is set from the arguments' auto-speak count.
     */
    private int remainingAutoSpeaks;

    public WordlistTtsSpeakerView(Context context)
    {
        this(context, null, 0);
    }

    public WordlistTtsSpeakerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    public WordlistTtsSpeakerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Example: with an auto-speak count of 2, the first two attaches each click and the third
        // does not; a count is used up even when no TtsSystem is set and the click only logs.
        if(remainingAutoSpeaks > 0) {
            onClick(this);
            remainingAutoSpeaks--;
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Stays faded until setTTSController restores full opacity.
        setAlpha(0.1f);
    }

    public void setTTSArguments(TtsArguments ttsArguments)
    {
        this.ttsArguments = ttsArguments;

        // A count of 0 leaves remainingAutoSpeaks unchanged, so any left over from earlier
        // arguments stay armed.
        if(ttsArguments.getAutoSpeakCount() > 0) {
            remainingAutoSpeaks = ttsArguments.getAutoSpeakCount();
        }
    }

    public void setTTSController(TtsSystem ttsSystem)
    {
        this.ttsSystem = ttsSystem;
        setAlpha(1.f);
    }

    @Override
    public void onClick(View v)
    {
        if (ttsSystem != null)
        {
            TtsAnalyticsEvent.create().onEvent(TtsAction.TtsButtonPressed, TtsAction.Location.WordList);
            MediaVolumeChecker.create(getContext()).check();

            // With no action set, setAction is not called before speaking.
            if(analyticsAction != null)
                ttsSystem.setAction(analyticsAction);

            // Passes this view as the failure callback, so a failed speak ends in onSpeakFailed.
            ttsSystem.speak(ttsArguments, this);
        }
        else
        {
            LOG.w("ttsSystem == null");
        }
    }


    @Override
    public void onSpeakFailed(TtsArguments ttsArguments) {
        ExceptionHandler.logAndSendException(new TtsSpeakFailedException(ttsArguments));
    }

    public void setAction(PracticeResultsTTSAnalyticsEvent.Action action) {
        analyticsAction = action;
    }
}
