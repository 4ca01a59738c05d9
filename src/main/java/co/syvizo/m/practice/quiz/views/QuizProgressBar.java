/*
 * Progress bar that counts finished quiz rounds from the event bus. A QuizStartedEvent sets the
 * maximum, and each MiluFinishedEvent whose source is not a quiz back press adds one step. The bar
 * registers through registerSticky while attached to a window and unregisters on detach. In the
 * layout editor it skips the bus entirely.
 */
package co.syvizo.m.practice.quiz.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import co.syvizo.m.alg.events.MiluFinishedEvent;
import co.syvizo.m.alg.events.QuizStartedEvent;
import co.syvizo.m.alg.units.MiluFinishArg;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class QuizProgressBar extends ProgressBar implements MiluFinishedEvent.Receiver, QuizStartedEvent.Receiver {

    private static final LLog LOG = LLogImpl.getLogger(QuizProgressBar.class, true);

    /**
     * Rounds counted so far. It changes only inside the posted runnable, so the shown progress
     * reflects the count as of that runnable's run, not the event's arrival.
     */
    private int currentRoundCount = 0;

    public QuizProgressBar(Context context) {
        super(context);
    }

    public QuizProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public QuizProgressBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onEvent(MiluFinishedEvent event) {
        LOG.i("onEvent(" + event + ")");
        // Finishes whose source is QuizBackPress leave the bar unchanged. For example, with max
        // 10, three other finishes and one back press show 3 of 10.
        if (event.finishArg.source != MiluFinishArg.Source.QuizBackPress) {
            increaseProgress();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LOG.i("EventBus.register(this)");
        // isInEditMode is true in the layout preview, where no event bus registration is made.
        if (!isInEditMode()) {
            UybEventBus.registerSticky(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        UybEventBus.unregister(this);
        super.onDetachedFromWindow();
    }

    private void increaseProgress() {
        // Posting moves both the increment and setProgress onto the view's message queue, whatever
        // thread delivered the event.
        post(new Runnable() {
            @Override
            public void run() {
                setProgress(++currentRoundCount);
            }
        });
    }

    @Override
    public void onEvent(QuizStartedEvent event) {
        LOG.i("onEvent(" + event + ")");
        setMax(event.maxRoundCount);
    }
}
