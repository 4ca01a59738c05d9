/*
 * The overlay for the closing goodbye step of the bubbles onboarding; it is visible only while the
 * shown step is STEP_11_BUBBLES_GOODBYE. Its one action is the OK text in its layout. Tapping it
 * stores BUBBLES_END as the current bubbles step, opens the activity for the step after step 11,
 * and records the boarding-finished virtual view. It provides no click action for the circle
 * target and ignores the target it is given.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.VirtualViewIdentifier;
import co.syvizo.m.analytics.events.ViewAnalyticsEvent;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.boarding.bubbles.utils.BubblesStep;
import co.syvizo.m.boarding.bubbles.views.BubblesCircleTarget;

public class Bubbles11OverlayView extends BubblesOverlayViewBase implements BubblesCircleTarget.ClickListenerProvider {



    public Bubbles11OverlayView(Context context) {
        super(context);
    }

    public Bubbles11OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bubbles11OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The OK button is wired once per inflation, after the children exist.
        TextView okButton = ViewGetterUtils.findView(this, R.id.bubbles_11_dialog_ok_tv, TextView.class);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end step is saved before the next activity's intent is sent, so the stored
                // progress already reads as finished once that activity opens.
                BubblesPreferenceWrapper.setCurrent(getContext(), BubblesStep.BUBBLES_END);
                Intent finalStep = BubblesStep.STEP_11_BUBBLES_GOODBYE.tryGetIntentForSubsequentStep(getContext());
                getContext().startActivity(finalStep);
                ViewAnalyticsEvent.trackVirtualView(VirtualViewIdentifier.Onboarding_BoardingFinished);
            }
        });
    }

    @Override
    public View.OnClickListener getClickListener() {
        // No listener is supplied for the circle target; the OK button is the only way forward
        // from this overlay.
        return null;
    }

    @Override
    public void doSetCircleTarget(@Nullable View circleTarget) {
        // Do nothing
    }

    @Override
    public void updateFor(BubblesStep step) {
        // Every step except the goodbye step hides the overlay.
        if (step != BubblesStep.STEP_11_BUBBLES_GOODBYE) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
    }
}
