/*
 * Draws the filled oval shown behind an EffectButton icon. initCircle must be called first: it
 * hides the view by scaling it to 0, pivots it on the centre rect and sets up a rect interpolator
 * between a minimum and a maximum rect. After that, setCircleBounds picks the oval's rect from a
 * progress value, while the owning button animates the view's scale to show or hide it.
 */
package co.syvizo.modules.puzzle.bottombar.view;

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
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public class EffectButtonCircle extends View
{

    private static final LLog LOG = LLogImpl.getLogger(EffectButtonCircle.class);

    private RectF currentRect = new RectF();
    private Paint circlePaint;
    private ValueInterpolator<Rect> circleInterpolator;
    private Interpolator fastOutSlowInInterpolator;

    EffectButtonCircle(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(lp);
        // A plain View skips onDraw when this flag is set, and the oval is drawn in onDraw, so the
        // flag is cleared.
        this.setWillNotDraw(false);
        this.circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);
        if(!this.isInEditMode()) {
            fastOutSlowInInterpolator = AnimationUtils.loadInterpolator(getContext(),
                    android.R.interpolator.accelerate_decelerate);
        }
    }

    /**
     * The circle starts at scale 0, so nothing is visible until the owner animates scaleX and
     * scaleY up. Scaling grows from the centre of clipRect, and the first drawn oval matches
     * clipRect until setCircleBounds is called.
     */
    void initCircle(Rect clipRect, Rect minRect, Rect maxRect)
    {
        circleInterpolator = new ValueInterpolator<Rect>(fastOutSlowInInterpolator,
                new UYBRectEvaluator(),
                minRect,
                maxRect);

        this.setScaleX(0);
        this.setScaleY(0);

        this.setPivotX(clipRect.centerX());
        this.setPivotY(clipRect.centerY());

        currentRect.set(clipRect);

        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (currentRect != null) {
            canvas.drawOval(currentRect, circlePaint);
        }
    }

    void setCircleColor(int color)
    {
        circlePaint.setColor(color);
    }

    /**
     * @param percent interpolation progress, capped at 1
     */
    void setCircleBounds(float percent)
    {
        // Values above 1 are capped; for example, 1.3 becomes 1. Values below 1 are passed on
        // unchanged.
        float converted = Math.min(1, percent);

        Rect newCurrentRect = circleInterpolator.getInterpolatedValue(converted);


        currentRect.set(newCurrentRect);
        this.invalidate();
    }
}
