/*
 * Draws a ring-shaped progress chart on a FrameLayout. A foreground arc runs clockwise from the
 * top for the filled fraction, and a background arc covers the rest. The fraction mPiePercent is
 * multiplied by 360, so 1.0 is a full ring. It can come from XML attributes, be set directly, or
 * be animated up from 0 by startPieAnimation. The animator drives the "piePercent" property, and
 * each frame triggers a redraw through onAnimationUpdate. onSizeChanged sets the drawing
 * rectangle, which onDraw relies on.
 */
package co.syvizo.modules.practice.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.modules.log.LLog;

public class ResultPieChart extends FrameLayout implements ValueAnimator.AnimatorUpdateListener
{
    private static final LLog LOG = LLog.getLogger(ResultPieChart.class);

    /**
     * In Canvas arcs, 0 degrees is 3 o'clock and angles grow clockwise, so -90 is 12 o'clock.
     */
    private static final float START_ANGLE = -90.0f;
    private static final float MAX_ANGLE = 360.0f;

    private static final int MINOR_EXTRA_PADDING = 5;

    private static final int CIRCLE_THICKNESS = 30;

    private Paint backgroundPaint;
    private Paint foregroundPaint;
    private int circleBackgroundColor;
    private int circleForegroundcolor;
    private RectF viewRect;
    private RectF emptyRect = new RectF();
    /**
     * Default stroke width in pixels, also used as the fallback when the attribute is absent.
     */
    private int circleThickness = CIRCLE_THICKNESS;

    private float mPiePercent;
    private float currentAngle;

    private ObjectAnimator mPieAnimator;

    public ResultPieChart(Context context) {
        super(context);
        init(null);
    }

    public ResultPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ResultPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public ResultPieChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A FrameLayout skips onDraw by default, so this is needed for the arcs to be drawn.
        setWillNotDraw(false);
        // When the view is built from code with null attrs, both colors stay 0, which is fully
        // transparent.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ResultPieChart);
            // Styleable indexes as used here: 0 is the percent, 1 the thickness, 2 the background
            // color and 3 the foreground color.
            circleThickness = typedArray.getDimensionPixelSize(1, CIRCLE_THICKNESS);
            mPiePercent = typedArray.getFloat(0, 0.0f);

            if (typedArray.hasValue(2)) {
                circleBackgroundColor = typedArray.getColor(2, getResources().getColor(R.color.progressbar_background));
            } else {
                circleBackgroundColor = getResources().getColor(R.color.progressbar_background);
            }

            if (typedArray.hasValue(3)) {
                circleForegroundcolor = typedArray.getColor(3, getResources().getColor(R.color.progressbar_foreground));
            } else {
                circleForegroundcolor = getResources().getColor(R.color.progressbar_foreground);
            }

            typedArray.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(circleBackgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(circleThickness);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(circleForegroundcolor);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(circleThickness);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background arc starts where the foreground ends and sweeps a full circle. It is
        // drawn first, so the foreground paints over it. For 0.25, the foreground sweeps 90
        // degrees from -90 to 0, and the background starts at 0.
        float backgroundAngle = START_ANGLE + (mPiePercent * MAX_ANGLE);
        float foregroundAngle = mPiePercent * MAX_ANGLE;

        canvas.drawArc(viewRect, backgroundAngle, MAX_ANGLE, false, backgroundPaint);
        canvas.drawArc(viewRect, START_ANGLE, foregroundAngle, false, foregroundPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A stroke is centred on its path, so the rectangle is inset by half the thickness to keep
        // the ring inside the view, plus 5 px. For a thickness of 30, the inset is 20.
        int minorAdditionalPadding = circleThickness / 2 + MINOR_EXTRA_PADDING;
        viewRect = new RectF(minorAdditionalPadding, minorAdditionalPadding, w - minorAdditionalPadding, h - minorAdditionalPadding);
    }

    public void startPieAnimation(float percent) {
        // Values of zero or below skip the animation and show an empty ring on the next draw.
        if (percent <= 0.0f) {
            mPiePercent = 0.0f;
            postInvalidate();
        } else {
            if (mPieAnimator != null && mPieAnimator.isRunning()) {
                mPieAnimator.cancel();
            }

            // The animator finds setPiePercent and getPiePercent by the property name, so renaming
            // those methods breaks the animation.
            mPieAnimator = ObjectAnimator.ofFloat(this, "piePercent", 0.0f, percent);
            mPieAnimator.setDuration(1000);
            mPieAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mPieAnimator.addUpdateListener(this);
            // The start delay comes before the 1000 ms run, so the ring is full about 1.5 s after
            // the start.
            mPieAnimator.setStartDelay(500);

            // Posting runs the start on the view's UI thread.
            post(new Runnable() {
                @Override
                public void run() {
                    mPieAnimator.start();
                }
            });
        }
    }

    /**
     * This does not invalidate the view. Redraws come from onAnimationUpdate, so a direct call
     * needs its own redraw to show.
     */
    public void setPiePercent(float percent) {
        LOG.d("Set pie to percentage: " + percent);
        this.mPiePercent = percent;
    }

    public float getPiePercent() {
        return this.mPiePercent;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }
}
