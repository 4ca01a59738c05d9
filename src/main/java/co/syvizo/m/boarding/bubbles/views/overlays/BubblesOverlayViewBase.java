/*
 * Base for full-screen overlays: it adds a dimming circle view behind all other children and
 * routes each finished touch to one of two hooks. A touch inside a highlight circle goes to
 * onCircleViewTouched, and any other touch goes to onDimmerCircleViewTouched. Subclasses override
 * these hooks and onAddCircleTarget. They register highlighted views through addCircleTarget,
 * which passes them on to the dimming view.
 */
package co.syvizo.m.boarding.bubbles.views.overlays;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.views.BubblesDimmingCircleView;

public abstract class BubblesOverlayViewBase extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(BubblesOverlayViewBase.class, true);

    private final BubblesDimmingCircleView overlayDimmingCircleView;


    public BubblesOverlayViewBase(Context context) {
        this(context, null, 0);
    }

    public BubblesOverlayViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubblesOverlayViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.overlayDimmingCircleView =  new BubblesDimmingCircleView(this.getContext());

        // Index 0 makes the dimmer the first child, so children added later, including inflated
        // ones, draw on top of it and fill the whole overlay.
        this.addView(overlayDimmingCircleView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LOG.v("ctor");
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is evaluated, with the raw screen coordinates truncated to int before the
        // circle hit test.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.overlayDimmingCircleView.isACircleTouched((int) event.getRawX(), (int) event.getRawY())) {
                this.onCircleViewTouched(this.overlayDimmingCircleView.getLastTouchedView());
            } else {
                this.onDimmerCircleViewTouched();
            }
        }

        // True is returned for every event, so the overlay consumes all touches and views behind
        // it never get them; consuming ACTION_DOWN is also what makes ACTION_UP reach this method.
        return true;
    }

    /**
     * @See {@link #onCircleViewTouched(View)}
     */
    protected void onDimmerCircleViewTouched() {}

    /**
     * @param viewInCircle the last touched view inside a circle, may be null
     */
    protected void onCircleViewTouched(@Nullable View viewInCircle) {}

    protected void addCircleTarget(View circleTarget, int diameterHighlightCircleDp) {
        // The subclass hook runs before the dimming view records the target and its diameter.
        this.onAddCircleTarget(circleTarget, diameterHighlightCircleDp);
        this.overlayDimmingCircleView.putCircleTarget(circleTarget, diameterHighlightCircleDp);
    }

    protected void onAddCircleTarget(View circleTarget, int diameterHighlightCircleDp) {

    }

    protected BubblesDimmingCircleView getOverlayDimmingCircleView() {
        return overlayDimmingCircleView;
    }
}
