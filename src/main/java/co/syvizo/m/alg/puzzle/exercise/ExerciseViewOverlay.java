/*
 * Shows the pinch advice as two shimmering labels animated in opposite directions. initOnStart
 * receives one label, gives it the advice text and adds a second centred label to this overlay.
 * getShimmer exposes the left-to-right animation through the base overlay. start runs the
 * right-to-left one on the added label. Both animations are built lazily, and onStopAnimation
 * cancels whichever exists and is still running.
 */
package co.syvizo.m.alg.puzzle.exercise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.alg.view.advice_overlay.AdviceViewOverlay;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.romainpiel.shimmer.HalfShimmer;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

public class ExerciseViewOverlay extends AdviceViewOverlay {

    /* **************************************************************************
     * Implementation: ExerciseViewOverlay
     * **************************************************************************/

    private static final LLog LOG = LLogImpl.getLogger(ExerciseViewOverlay.class);
    /**
     * Fully transparent white as the added label's primary colour, so its text shows only where
     * the white_v4 reflection sweeps across.
     */
    private static final int TRANSPARENT_WHITE = 0x00FFFFFF;
    /**
     * Length in milliseconds of one pass of either shimmer.
     */
    private static final long SHIMMER_DURATION = 1750;
    private Shimmer ltrShimmer;
    private Shimmer rtlShimmer;

    /**
     * Label added in initOnStart; it stays null until then, which start checks.
     */
    private ShimmerTextView shimmerTextViewRTL;

    public ExerciseViewOverlay(Context context) {
        super(context);
    }

    public ExerciseViewOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseViewOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initOnStart(ShimmerTextView shimmerTextView) {
        shimmerTextView.setText(getResources().getString(R.string.s1190_pinch_advice));
        // Each call creates and adds a new label, so the overlay gains one label per initOnStart
        // call.
        this.shimmerTextViewRTL = addAndCreateShimmerTextView();
    }

    private ShimmerTextView addAndCreateShimmerTextView() {

        // Wrap-content size with centre gravity puts the added label over the middle of the
        // overlay. It carries the same advice text and text style as the label passed in.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        ShimmerTextView shimmerTextView = new ShimmerTextView(getContext());
        shimmerTextView.setTextAppearance(getContext(), R.style.font_ls_slide_to_answer);
        shimmerTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        shimmerTextView.setReflectionColor(getResources().getColor(R.color.white_v4));
        shimmerTextView.setText(getResources().getString(R.string.s1190_pinch_advice));
        shimmerTextView.setPrimaryColor(TRANSPARENT_WHITE);

        this.addView(shimmerTextView, layoutParams);
        return shimmerTextView;
    }

    @Override
    protected Shimmer getShimmer() {
        return getLTRShimmer();
    }

    /**
     * Shimmers are created lazily, so one never built is skipped, and only one that is still
     * animating gets cancelled.
     */
    private void cancel(Shimmer shimmer) {
        if (shimmer != null) {
            if (shimmer.isAnimating()) {
                shimmer.cancel();
            }
        }
    }

    /**
     * Built on first use and then reused; repeat count 0 makes each start play a single 1750 ms
     * pass.
     */
    private Shimmer getLTRShimmer() {
        if (this.ltrShimmer == null) {
            this.ltrShimmer = new HalfShimmer();
            this.ltrShimmer.setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
            this.ltrShimmer.setDuration(SHIMMER_DURATION);
            this.ltrShimmer.setRepeatCount(0);
        }

        return ltrShimmer;
    }

    private Shimmer getRTLShimmer() {
        if (this.rtlShimmer == null) {
            this.rtlShimmer = new HalfShimmer();
            this.rtlShimmer.setDirection(Shimmer.ANIMATION_DIRECTION_RTL);
            this.rtlShimmer.setDuration(SHIMMER_DURATION);
            this.rtlShimmer.setRepeatCount(0);
        }

        return rtlShimmer;
    }

    @Override
    public void start() {
        super.start();

        // The right-to-left label exists only after initOnStart has run; until then only the base
        // start takes effect.
        if (shimmerTextViewRTL != null) {
            rtlShimmer = getRTLShimmer();
            rtlShimmer.start(shimmerTextViewRTL);
        }
    }

    @Override
    protected void onStopAnimation() {
        super.onStopAnimation();
        // Both directions are cancelled because the base class only knows the shimmer returned by
        // getShimmer.
        cancel(ltrShimmer);
        cancel(rtlShimmer);
    }
}
