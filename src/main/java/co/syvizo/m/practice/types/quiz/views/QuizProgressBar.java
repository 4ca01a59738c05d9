/*
 * Progress bar that counts finished quiz rounds from events on the app's event bus. It registers
 * through registerSticky while attached to a window and unregisters on detach. A quiz start event
 * sets the maximum round count. Each finished round adds one step, unless the round ended through
 * the quiz back press. The counter starts at zero and nothing in this class resets it.
 */
package co.syvizo.m.practice.types.quiz.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import co.syvizo.m.alg.events.MiluFinishedEvent;
import co.syvizo.m.alg.events.QuizStartedEvent;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class QuizProgressBar extends ProgressBar implements MiluFinishedEvent.Receiver, QuizStartedEvent.Receiver{

    private static final LLog LOG = LLogImpl.getLogger(QuizProgressBar.class, true);
    /**
     * Rounds counted so far, used directly as the progress value; it is only changed inside the
     * posted runnable.
     */
    private int currentRoundCount = 0;

    public QuizProgressBar(Context context) {
        super(context);
    }

    public QuizProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuizProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void increaseProgress() {
        // Posting moves both the increment and setProgress onto the UI thread, whatever thread
        // delivered the event.
        this.post(new Runnable() {
            @Override
            public void run() {
                currentRoundCount++;
                setProgress(currentRoundCount);
            }
        });
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LOG.i("EventBus.register(this)");
        // Registration is skipped in the layout editor preview.
        if (!isInEditMode()) {
            UybEventBus.registerSticky(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        UybEventBus.unregister(this);
        super.onDetachedFromWindow();
    }


    @Override
    public void onEvent(MiluFinishedEvent event) {
        LOG.i("onEvent(" + event + ")");
        // A round ended by the back press does not advance the bar.
        if (event.finishArg.source != MiluFinishArg.Source.QuizBackPress) {
            increaseProgress();
        }
    }

    @Override
    public void onEvent(QuizStartedEvent event) {
        LOG.i("onEvent(" + event + ")");
        // With the maximum set from maxRoundCount, each counted round fills one step of that many;
        // with a maximum of 10, each round adds a tenth.
        setMax(event.maxRoundCount);
    }
}
