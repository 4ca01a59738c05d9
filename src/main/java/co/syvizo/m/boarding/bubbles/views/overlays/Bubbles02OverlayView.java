/*
 * Overlay for bubble step 02 that spotlights the single view handed to it and moves the flow on
 * when that spotlight is tapped. It is visible while the current step is STEP_02_BUBBLES_WELCOME,
 * and doSetCircleTarget also makes it visible whenever it receives a non-null target. The click
 * listener it provides launches the activity for the step after 02.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.BubblesCircleTarget;

/**
 * Bubbles02 overlay view.
 */
public class Bubbles02OverlayView extends BubblesOverlayViewBase implements BubblesCircleTarget.ClickListenerProvider {

    private static final LLog LOG = LLogImpl.getLogger(Bubbles02OverlayView.class);

    public Bubbles02OverlayView(Context context) {
        super(context);
    }

    public Bubbles02OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bubbles02OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void updateFor(BubblesStep step) {
        if (step == BubblesStep.STEP_02_BUBBLES_WELCOME) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    @Override
    public void doSetCircleTarget(View circleTarget) {
        LOG.v("doSetCircleTarget ( " + circleTarget + " )");

        // A null target is reported through ExceptionHandler rather than thrown, and the overlay's
        // visibility and target stay as they were.
        if (circleTarget == null) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Needs a circleTarget! (must not be null)"));
        } else {
            this.setVisibility(VISIBLE);
            // The passed view itself is the spotlight target, unlike the step 03 and 04 overlays,
            // which dig it out of a container. The value 128 is passed to setCircleTarget
            // unchanged.
            this.setCircleTarget(circleTarget, 128);
        }
    }


    @Override
    public OnClickListener getClickListener() {
        // Each call builds a new listener, which resolves the following step's intent only at
        // click time, from the view's current context.
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextBubbleStepIntent = BubblesStep.STEP_02_BUBBLES_WELCOME.tryGetIntentForSubsequentStep(getContext());
                getContext().startActivity(nextBubbleStepIntent);
            }
        };

    }
}
