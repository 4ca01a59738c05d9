/*
 * Tutorial overlay for the log-in step of the bubbles onboarding. A dimmer touch starts the
 * explanation's end animation, whose completion sets this overlay to GONE. Meanwhile the overlay's
 * own alpha fades to zero over 400 ms.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.tutorial.misc.ui.TutorialExplanationOverlay;
import co.syvizo.m.tutorial.misc.ui.TutorialOverlay;

public class BubblesOverlayLogInView extends TutorialOverlay {

    private TutorialExplanationOverlay explanationOverlay;

    /**
     * GONE, unlike an alpha of zero, removes the overlay from layout and from touch dispatch once
     * the explanation animation has finished.
     */
    private AnimatorListenerAdapter bubblesEndsAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            BubblesOverlayLogInView.this.setVisibility(View.GONE);
        }
    };

    public BubblesOverlayLogInView(Context context) {
        super(context);
    }

    public BubblesOverlayLogInView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblesOverlayLogInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDimmerCircleViewTouched() {
        explanationOverlay.animateEndContent(bubblesEndsAnimationListener);
        animate().alpha(0).setDuration(400L).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only assigned here, so the view must come from layout inflation containing this
        // explanation view before onDimmerCircleViewTouched can run.
        explanationOverlay = (TutorialExplanationOverlay) findViewById(R.id.bubbles_overlay_login_explanation);
    }
}
