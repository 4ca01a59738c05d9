/*
 * Tutorial overlay for the start-study step. It shows a progress view until a circle target is
 * added, then replaces the progress view with the explanation and animates it in. Touches inside
 * the circle are passed to a click listener supplied by the owner. Touches on the dimmer are
 * ignored.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.tutorial.misc.ui.TutorialExplanationOverlay;
import co.syvizo.m.tutorial.misc.ui.TutorialOverlay;

public class BubblesStartStudyOverlay extends TutorialOverlay {

    private static final LLog LOG = LLogImpl.getLogger(BubblesStartStudyOverlay.class, true);

    private TutorialExplanationOverlay explanationOverlay;
    private View progress;
    private OnClickListener circleClick;

    public BubblesStartStudyOverlay(Context context) {
        super(context);
    }

    public BubblesStartStudyOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubblesStartStudyOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The offset shifts the circle left by half the default margin and up by the status bar
     * height; a 16 px margin and a 24 px status bar give (-8, -24). The add is posted so that the
     * measured width is known.
     */
    public void addCircleTarget(final View circleTarget) {

        int statusBarHeight = PixelUtils.getStatusBarHeight(getContext());
        int margin = getResources().getDimensionPixelSize(R.dimen.v4_default_margin) / 2;
        final Point offset = new Point(-margin, -statusBarHeight);

        circleTarget.post(new Runnable() {
            @Override
            public void run() {
                addCircleTarget(circleTarget, circleTarget.getMeasuredWidth(), offset);
            }
        });
    }

    @Override
    protected void onAddCircleTarget(View viewInCircle, int index) {
        progress.setVisibility(View.GONE);
        explanationOverlay.setVisibility(View.VISIBLE);
        explanationOverlay.animateShowContent();
    }

    @Override
    protected void onCircleViewTouched(@Nullable View viewInCircle) {

        if (viewInCircle != null) {
            // setCircleClickedListener must be called before a touch lands in the circle, because
            // the listener is used without a null check.
            circleClick.onClick(viewInCircle);
        }
    }

    @Override
    protected void onDimmerCircleViewTouched() {
        // Do nothing
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        explanationOverlay = (TutorialExplanationOverlay) findViewById(R.id.bubbles_start_study_tutorial_overlay_explanation);
        // The explanation stays invisible but laid out until a circle target exists;
        // onAddCircleTarget then makes it visible.
        explanationOverlay.setVisibility(View.INVISIBLE);
        explanationOverlay.postPrepareStartUi();

        progress = findViewById(R.id.bubbles_start_study_tutorial_overlay_progress);
    }

    public void setCircleClickedListener(OnClickListener circleClick) {
        this.circleClick = circleClick;
    }
}
