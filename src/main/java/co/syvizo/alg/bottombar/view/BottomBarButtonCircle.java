/*
 * Draws a filled oval that grows from a small center rect toward a larger end rect. The owning
 * button view calls initCircle once its size is known, then moves the oval with setCircleBounds
 * during a drag. The view's own scaleX and scaleY start at 0 here and are animated separately by
 * that owner.
 */
package co.syvizo.alg.bottombar.view;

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

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.alg.views.helper.UYBRectEvaluator;
import co.syvizo.alg.views.helper.ValueInterpolator;

/**
 * The Background Circle
 */
public class BottomBarButtonCircle extends View {

    private static final LLog LOG = LLogImpl.getLogger(BottomBarButtonCircle.class);

    private Paint circlePaint;

    private RectF currentRect = new RectF();

    /**
     * Maps a progress from 0 to 1 to a rect between the two rects handed to initCircle; it is null
     * until initCircle runs, so setCircleBounds must not be called before it.
     */
    private ValueInterpolator<Rect> circleInterpolator;
    private Interpolator fastOutSlowInInterpolator;

    BottomBarButtonCircle(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
        this.setWillNotDraw(false);

        this.circlePaint.setStyle(Paint.Style.FILL);
        this.circlePaint.setColor(Color.WHITE);

        // Outside edit mode an accelerate-decelerate interpolator is loaded; in the layout editor
        // it stays null and is passed to the ValueInterpolator as null.
        if (!this.isInEditMode()) {
            this.fastOutSlowInInterpolator = AnimationUtils.loadInterpolator(this.getContext(),
                    android.R.interpolator.accelerate_decelerate);
        }
    }

    void initCircle(Rect clipBounds, Rect notActiveRect, Rect activeRect) {
        this.circleInterpolator = new ValueInterpolator<Rect>(this.fastOutSlowInInterpolator,
                new UYBRectEvaluator(), notActiveRect, activeRect);

        // The view starts fully scaled down around the center of clipBounds, so scaling it to 1
        // makes it pop out from that point; the oval itself starts as clipBounds.
        this.setScaleX(0);
        this.setScaleY(0);
        this.setPivotX(clipBounds.centerX());
        this.setPivotY(clipBounds.centerY());

        currentRect.set(clipBounds);

        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.currentRect != null) {
            canvas.drawOval(currentRect, circlePaint);
        }

    }

    void setCircleColor(int color) {
        this.circlePaint.setColor(color);
    }

    void setCircleBounds(float convertedScale) {
        // Values above 1 are capped so the oval never goes past the end rect; for example, 1.3 is
        // drawn as 1, while values below 1 pass through unchanged.
        convertedScale = Math.min(1, convertedScale);
        currentRect.set(circleInterpolator.getInterpolatedValue(convertedScale));
        this.invalidate();
    }
}
