/*
 * Tutorial overlay for the get-pack step that puts a highlight circle on either a floating install
 * button or the first image button of a toolbar. Touching inside the circle plays the
 * explanation's end animation, which hides the overlay when it finishes, and forwards a click to
 * the highlighted view. Touching the dimmer ends the explanation and fades the overlay out over
 * 400 ms. Circle positions are shifted up by the status bar height.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.tutorial.misc.ui.TutorialExplanationOverlay;
import co.syvizo.m.tutorial.misc.ui.TutorialOverlay;

public class BubblesOverlayGetPack extends TutorialOverlay {

    private final static LLog LOG = LLogImpl.getLogger(BubblesOverlayGetPack.class, true);

    private TutorialExplanationOverlay explanationOverlay;

    private AnimatorListenerAdapter bubblesEndsAnimationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            BubblesOverlayGetPack.this.setVisibility(View.GONE);
        }
    };

    public BubblesOverlayGetPack(Context context) {
        super(context);
    }

    public BubblesOverlayGetPack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblesOverlayGetPack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The status bar offset is computed now, but the target is added in a post so that the
     * button's measured width is available. The size passed is twice that width; a 168 px wide
     * button gives 336.
     */
    public void addCircleTargetFor(final FloatingActionButton installButton) {

        int statusBarHeight = PixelUtils.getStatusBarHeight(getContext());
        final Point offset = new Point(0, -statusBarHeight);

        installButton.post(new Runnable() {
            @Override
            public void run() {
                addCircleTarget(installButton, installButton.getMeasuredWidth() * 2, offset);
            }
        });
    }

    /**
     * Uses the first ImageButton child and its measured width as it is, with no post, so the
     * toolbar should already be measured. A toolbar without an ImageButton gets no circle target.
     */
    public void addCircleTargetFor(Toolbar toolbar) {
        View target = null;

        for (int i = 0; i <= toolbar.getChildCount(); i++) {
            View childAt = toolbar.getChildAt(i);

            if (childAt instanceof ImageButton) {
                target = childAt;

                int statusBarHeight = PixelUtils.getStatusBarHeight(getContext());
                final Point offset = new Point(0, -statusBarHeight);

                addCircleTarget(toolbar.getChildAt(i), target.getMeasuredWidth(), offset);
                break;
            }
        }
    }

    /**
     * Only a non-null view leads to dismissal and click forwarding; a null view is just logged and
     * the overlay stays.
     */
    @Override
    protected void onCircleViewTouched(@Nullable View viewInCircle) {
        if (viewInCircle != null) {
            LOG.i("Dismiss");
            explanationOverlay.animateEndContent(bubblesEndsAnimationListener);
            viewInCircle.performClick();
        } else {
            LOG.i("viewInCircle is null!");
        }
    }

    @Override
    protected void onAddCircleTarget(View viewInCircle, int index) {
    }

    @Override
    protected void onDimmerCircleViewTouched() {
        explanationOverlay.animateEndContent(bubblesEndsAnimationListener);
        animate().alpha(0).setDuration(400L).start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        explanationOverlay = (TutorialExplanationOverlay) findViewById(R.id.bubbles_pack_details_overlay_explanation);
    }
}
