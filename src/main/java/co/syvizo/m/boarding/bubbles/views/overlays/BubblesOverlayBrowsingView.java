/*
 * Tutorial overlay for the browsing step of the bubbles onboarding. Touching the dimmer plays the
 * explanation's end animation, which hides this overlay when it finishes. At the same time the
 * overlay itself fades to transparent over 400 ms.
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

public class BubblesOverlayBrowsingView extends TutorialOverlay {

    private TutorialExplanationOverlay explanationOverlay;

    /**
     * Sets visibility to GONE rather than relying on zero alpha, so the hidden overlay no longer
     * takes layout space or receives touches.
     */
    private AnimatorListenerAdapter bubblesEndsAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            BubblesOverlayBrowsingView.this.setVisibility(View.GONE);
        }
    };

    public BubblesOverlayBrowsingView(Context context) {
        super(context);
    }

    public BubblesOverlayBrowsingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblesOverlayBrowsingView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Assigned only here, so the overlay must be inflated from a layout that contains this
        // explanation view before the dimmer is touched.
        explanationOverlay = (TutorialExplanationOverlay) findViewById(R.id.bubbles_overlay_browsing_explanation);
    }
}
