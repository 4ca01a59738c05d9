/*
 * Circular progress ring drawn on a FrameLayout. A background-colored ring is drawn first, then a
 * foreground arc sweeps clockwise from twelve o'clock by mPiePercent times 360 degrees. Thickness,
 * the initial fraction and both colors can come from XML attributes. startPieAnimation either sets
 * the fraction at once or animates it from 0 through the piePercent property, and each animation
 * frame invalidates the view so that onDraw reads the new value.
 */
package co.syvizo.m.practice.quiz.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class ResultPieChart extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private static final LLog LOG = LLogImpl.getLogger(ResultPieChart.class, true);
    @SuppressWarnings("FieldCanBeLocal")
    private static final int CIRCLE_THICKNESS = 30;
    @SuppressWarnings("FieldCanBeLocal")
    private static final float START_ANGLE = -90f;
    /**
     * Full circle in degrees. The fraction is multiplied by it, so 0.25 gives a 90-degree arc.
     */
    private static final float MAX_ANGLE = 360f;
    private static final int MINOR_EXTRA_PADDING = 5;
    private Paint backgroundPaint;
    private Paint foregroundPaint;
    private RectF viewRect;
    private RectF emptyRect = new RectF();
    private float currentAngle;

    /**
     * Filled share of the ring as a fraction of one, not a percentage, because onDraw multiplies
     * it by 360.
     */
    private float mPiePercent;
    private ObjectAnimator mPieAnimator;
    private int circleThickness = CIRCLE_THICKNESS;
    private int circleForegroundcolor;
    private int circleBackgroundColor;
    private long lastLog;

    public ResultPieChart(Context context) {
        super(context);
        init(null);
    }

    public ResultPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ResultPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // A ViewGroup skips onDraw by default; without this call the ring would not be painted.
        setWillNotDraw(false);

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ResultPieChart);
            // The default of 30 is used as raw pixels and is not scaled by screen density.
            circleThickness = attributes.getDimensionPixelSize(R.styleable.ResultPieChart_circleThickness, CIRCLE_THICKNESS);
            mPiePercent = attributes.getFloat(R.styleable.ResultPieChart_piePercent, 0f);

            if(attributes.hasValue(R.styleable.ResultPieChart_circleBackgroundColor)) {
                circleBackgroundColor = attributes.getColor(R.styleable.ResultPieChart_circleBackgroundColor, getResources().getColor(R.color.progressbar_background));
            } else {
                circleBackgroundColor = getResources().getColor(R.color.progressbar_background);
            }

            if(attributes.hasValue(R.styleable.ResultPieChart_circleForegroundColor)) {
                circleForegroundcolor = attributes.getColor(R.styleable.ResultPieChart_circleForegroundColor, getResources().getColor(R.color.progressbar_foreground));
            } else {
                circleForegroundcolor = getResources().getColor(R.color.progressbar_foreground);
            }

            attributes.recycle();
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

        // Example: fraction 0.25 starts the background at 0 degrees and sweeps it a full 360. The
        // foreground, painted second on top of it, runs from -90 to 0 degrees.
        float backgroundStartAngle = (START_ANGLE + mPiePercent * MAX_ANGLE) ;
        float backgroundEndAngle = 360;
        canvas.drawArc(viewRect, backgroundStartAngle, backgroundEndAngle, false, backgroundPaint);
        canvas.drawArc(viewRect, START_ANGLE, MAX_ANGLE * mPiePercent, false, foregroundPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A stroke is centered on its path, so the inset must be at least half the thickness to
        // keep the ring inside the view. With thickness 30 the padding is 20, and a 200x200 view
        // gets the rectangle 20..180.
        final int padding = circleThickness / 2 + MINOR_EXTRA_PADDING;
        viewRect = new RectF(padding, padding, w - padding, h - padding);
    }

    public void startPieAnimation(float percent) {
        // Below Jelly Bean, and for zero or negative values, the fraction is set without
        // animation. postInvalidate schedules the redraw and may be called from any thread.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mPiePercent = percent;
            postInvalidate();
        } else if (percent <= 0f) {
            mPiePercent = 0f;
            postInvalidate();
        } else {
            // Cancelling a running animator keeps two animators from writing piePercent at the
            // same time.
            if (mPieAnimator != null && mPieAnimator.isRunning()) {
                mPieAnimator.cancel();
            }

            // ObjectAnimator reaches setPiePercent and getPiePercent by reflection through this
            // property name, which is why the setter is marked unused. Renaming either method
            // breaks the animation.
            mPieAnimator = ObjectAnimator.ofFloat(this, "piePercent", 0f, percent);
            mPieAnimator.setDuration(1000);
            mPieAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // setPiePercent only stores the value, so this listener's invalidate is what redraws
            // each frame.
            mPieAnimator.addUpdateListener(this);
            mPieAnimator.setStartDelay(500);

            // The start is deferred to the view's message queue. With the 500 ms delay and 1000 ms
            // duration, the ring is full 1.5 s after this runnable runs.
            post(new Runnable() {
                @Override
                public void run() {
                    mPieAnimator.start();
                }
            });
        }
    }

    public float getPiePercent() {
        return mPiePercent;
    }

    @SuppressWarnings("unused")
    public void setPiePercent(float percent) {
        // Limits the verbose log to at most one line per second. Because lastLog starts at 0, the
        // first call always logs.
        if (lastLog + 1000 < System.currentTimeMillis()) {
            LOG.v("Set pie to percentage: " + percent);
            lastLog = System.currentTimeMillis();
        }

        mPiePercent = percent;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidate();
    }

}
