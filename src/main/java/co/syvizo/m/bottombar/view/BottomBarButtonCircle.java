/*
 * Draws a filled oval, white by default, across its parent, while the owning view drives its shape
 * and visibility separately. initCircle must run first: it builds the rect interpolator, collapses
 * the view to scale 0 around the start rect's center and draws from the start rect.
 * setCircleBounds then moves the oval along the range from the middle rect to the end rect, while
 * the owner animates scaleX and scaleY around that pivot to show or hide it.
 */
package co.syvizo.m.bottombar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import co.syvizo.m.alg.views.helper.UYBRectEvaluator;
import co.syvizo.m.alg.views.helper.ValueInterpolator;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Background circle drawn under the button passed on.
 * View is prepared with initCircle() and scaled with setCircleBounds().
 */
public class BottomBarButtonCircle extends View {

    private static final LLog LOG = LLogImpl.getLogger(BottomBarButtonCircle.class, true);


    private ValueInterpolator<Rect> circleInterpolator;
    private Interpolator fastOutSlowInInterpolator;

    private RectF currentRect = new RectF();
    private Paint circlePaint;


    BottomBarButtonCircle(Context context) {
        super(context);
        init();

    }

    private void init() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);

        if(!isInEditMode()) fastOutSlowInInterpolator = AnimationUtils.loadInterpolator(getContext(), android.R.interpolator.accelerate_decelerate);
    }


    /**
     * The oval is drawn from startRect, but the interpolator spans currentRect to endRect, so the
     * first setCircleBounds call jumps straight into that range; the zero scale keeps the jump
     * hidden until the owner scales the view up.
     */
    void initCircle(Rect startRect, Rect currentRect, Rect endRect) {
        this.circleInterpolator = new ValueInterpolator<Rect>(fastOutSlowInInterpolator, new UYBRectEvaluator(), currentRect, endRect);
        setScaleX(0f);
        setScaleY(0f);
        setPivotX(startRect.centerX());
        setPivotY(startRect.centerY());
        this.currentRect.set(startRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(currentRect != null) canvas.drawOval(currentRect, circlePaint);

    }


    void setCircleBounds(float movedPercent) {
        // Only the upper end is clamped, so the oval never grows past endRect; values below 0 are
        // passed on unchanged.
        movedPercent = Math.min(1.0f, movedPercent);
        Rect rect = circleInterpolator.getInterpolatedValue(movedPercent);

        currentRect.set(rect);
        invalidate();
    }

    /**
     * There is no invalidate here, so the new color shows on the next redraw.
     */
    void setCircleColor(int circleColor) {
        circlePaint.setColor(circleColor);
    }
}
