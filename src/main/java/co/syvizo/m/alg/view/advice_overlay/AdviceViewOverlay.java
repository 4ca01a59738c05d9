/*
 * Shows a full-size overlay that fades in, runs a shimmer over a centred text, stays on screen for
 * a moment, fades out and then hides itself. start() fades alpha from 0 to 1 over 500 ms; when
 * that fade ends it posts stopRunnable to run 1000 ms later. stop() then fades to 0 over 1000 ms,
 * and onStopAnimation() hides the view, cancels the shimmer and clears isRunning. forceStop() ends
 * a run early with a 200 ms fade and drops the pending stopRunnable. Subclasses fill the text view
 * once, through initOnStart() during construction.
 */
package co.syvizo.m.alg.view.advice_overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

/**
 * Overlay used for advice
 */
public abstract class AdviceViewOverlay extends FrameLayout {

    private final static LLog LOG = LLogImpl.getLogger(AdviceViewOverlay.class, true);

    /**
     * Durations are in milliseconds. A normal run takes 500 + 1000 + 1000 = 2500 ms, the same as
     * SHIMMER_DURATION.
     */
    private static final long FORCE_FADE_OUT_TIME = 200L;
    private static final long FADE_OUT_TIME = 1000L;
    private static final long SHOW_TIME = 1000L;
    private static final long FADE_IN_TIME = 500L;
    private static final long SHIMMER_DURATION = 2500L;

    private static final float NO_ALPHA = 0f;
    private static final float MAX_ALPHA = 1f;

    private ShimmerTextView shimmerTextView;

    /**
     * Held in one field so that forceStop() can remove the exact instance that start() posted.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };
    private Shimmer shimmer;
    /**
     * Set by start() and cleared only in forceStop() or onStopAnimation(). It stays true during
     * the normal fade-out, so a start() call during that fade is ignored.
     */
    private boolean isRunning;

    public AdviceViewOverlay(Context context) {
        super(context);
        init();
    }

    public AdviceViewOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdviceViewOverlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Centres a wrap_content text view in the frame, adds it as a child and returns it; init() is
     * its only caller.
     */
    private ShimmerTextView addAndCreateSchimmerTextView() {
        final ShimmerTextView shimmerTextView = new ShimmerTextView(getContext());

        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        shimmerTextView.setTextAppearance(getContext(), R.style.font_ls_slide_to_answer);
        shimmerTextView.setGravity(Gravity.CENTER);
        shimmerTextView.setReflectionColor(this.getResources().getColor(R.color.white_v4));
        this.addView(shimmerTextView, layoutParams);
        return shimmerTextView;
    }

    /**
     * Every constructor ends here, so the overlay always begins GONE. In edit mode no text view is
     * made and initOnStart() is not called, which leaves shimmerTextView null; start() checks for
     * that.
     */
    private void init() {
        setVisibility(GONE);
        setBackgroundColor(getResources().getColor(R.color.grey_dark_v4));
        if (!isInEditMode()) {
            shimmerTextView = addAndCreateSchimmerTextView();
            initOnStart(shimmerTextView);
        }
    }

    /**
     * Reached only through stopRunnable. isRunning stays true until onStopAnimation() runs at the
     * end of the fade.
     */
    private void stop() {
        animate().alpha(NO_ALPHA).setDuration(FADE_OUT_TIME).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onStopAnimation();
            }
        }).start();
    }

    /**
     * Clears isRunning at once and removes stopRunnable, so a pending normal stop cannot begin
     * after this shorter 200 ms fade.
     */
    public void forceStop() {
        if (!isRunning) {
            return;
        }

        isRunning = false;
        removeCallbacks(stopRunnable);
        clearAnimation();
        animate().alpha(NO_ALPHA).setDuration(FORCE_FADE_OUT_TIME).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onStopAnimation();
            }
        }).start();
    }

    /**
     * Creates the Shimmer lazily and reuses it across runs: one 2500 ms left-to-right sweep.
     */
    protected Shimmer getShimmer() {
        if (shimmer == null) {
            shimmer = new Shimmer();
            shimmer.setDuration(SHIMMER_DURATION);
            shimmer.setDirection(Shimmer.ANIMATION_DIRECTION_LTR);
        }
        return shimmer;
    }

    protected abstract void initOnStart(ShimmerTextView shimmerTextView);

    /**
     * Runs at the end of both fade-outs. An override that skips super leaves the overlay visible
     * and isRunning true, so every later start() returns early.
     */
    protected void onStopAnimation() {
        setVisibility(GONE);
        shimmer = getShimmer();
        shimmer.cancel();
        isRunning = false;
    }

    /**
     * Alpha is set to 0 before VISIBLE so that the overlay does not flash at full opacity.
     */
    public void start() {
        if (!isEnabled()) {
            LOG.i("Overlay not enabled!");
            return;
        }

        if (isRunning) {
            return;
        }

        setAlpha(NO_ALPHA);
        setVisibility(VISIBLE);
        if (shimmerTextView != null) {
            shimmer = getShimmer();
            shimmer.start(shimmerTextView);
        }
        isRunning = true;
        // The delayed stop is posted only once the fade-in has ended, so the 1000 ms show time
        // counts from full opacity.
        animate().alpha(MAX_ALPHA).setDuration(FADE_IN_TIME).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                postDelayed(stopRunnable, SHOW_TIME);
            }
        }).start();
    }
}
