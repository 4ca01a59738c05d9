/*
 * Content that shrinks and fades under a pinch and reports each stage as an interaction event. On
 * the first pinch update it raises a start event and fixes the pivot at the pinch center; every
 * update is posted as a scale change. A completed pinch animates scale and alpha to 0 and, when
 * that ends or is cancelled, raises executed and request events. A stopped pinch raises a stop
 * event, clears the pivot flag and animates back to full size.
 */
package co.syvizo.m.alg.puzzle.seelessoften;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.alg.interactions.PUZZLE_INTERACTION_TYPE;
import co.syvizo.m.alg.puzzle.seelessoften.data.PinchListener;
import co.syvizo.m.alg.puzzle.seelessoften.event.SeeLessOftenInteractionEvent;
import co.syvizo.m.alg.puzzle.seelessoften.event.SeeLessOftenRequestEvent;
import co.syvizo.m.application.environment.VibrationUtils;

public class SeeLessOftenScaleContent extends RelativeLayout implements PinchListener {

    /**
     * True from the first pinch update until onPinchStopped, so the pivot is set once per gesture.
     */
    private boolean isPinchCenterSet;

    private AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            SeeLessOftenInteractionEvent.raise(PUZZLE_INTERACTION_TYPE.EXECUTED);
            SeeLessOftenRequestEvent.raise();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            // A cancelled shrink raises the same events as a finished one.
            onAnimationEnd(animation);
        }
    };

    public SeeLessOftenScaleContent(Context context) {
        super(context);
    }

    public SeeLessOftenScaleContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeeLessOftenScaleContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ViewPropertyAnimator createViewAnimation(int neutralSize) {
        // Passing 0 collapses scale and alpha to nothing; passing 1 restores full size and full
        // opacity.
        return animate().scaleX(neutralSize).scaleY(neutralSize).alpha(neutralSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        // Height is forced to EXACTLY whatever mode the parent gave. For example, a 300 px spec
        // with a 24 px badge height becomes exactly 324 px.
        int hMode = MeasureSpec.EXACTLY;

        hSize += getResources().getDimensionPixelSize(R.dimen.new_item_badge_height);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(hSize, hMode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPinchBorderExceeded() {
        VibrationUtils.vibrateOnSeeLessOften(getContext());
    }

    @Override
    public void onPinchExecuted() {
        createViewAnimation(0).setDuration(300).setListener(animationListener).start();
    }

    @Override
    public void onPinchStopped() {
        SeeLessOftenInteractionEvent.raise(PUZZLE_INTERACTION_TYPE.STOPPED);
        isPinchCenterSet = false;
        // ViewPropertyAnimator keeps its listener across animations, so clearing it stops this
        // restore from raising the executed events.
        createViewAnimation(1).setDuration(500).setListener(null).start();
    }

    @Override
    public void onPinching(final float scale, final float centerX, final float centerY) {
        if (!isPinchCenterSet) {
            SeeLessOftenInteractionEvent.raise(PUZZLE_INTERACTION_TYPE.STARTED);
            isPinchCenterSet = true;
            // Posted runnables run in order, and this one is posted before the first
            // ScaleRunnable, so the pivot is in place when that scale is applied.
            post(new Runnable() {
                @Override
                public void run() {
                    setPivotX(centerX);
                    setPivotY(centerY);
                }
            });
        }

        post(new ScaleRunnable(scale, this));
    }

    private class ScaleRunnable implements Runnable {

        private final float scale;
        private final View view;

        public ScaleRunnable(float scale, View view) {
            this.scale = scale;
            this.view = view;
        }

        @Override
        public void run() {
            // Scale is applied equally to both axes around the pivot set at the pinch start.
            view.setScaleX(scale);
            view.setScaleY(scale);
            // fade out once the scale drops below the threshold
            if (scale <= 0.55F) {
                // Alpha follows the scale linearly: 0.44 gives 0.8 and 0.55 gives 1. Above the
                // threshold, alpha is left as it is.
                view.setAlpha(scale / 0.55F);
            }

        }
    }

}
