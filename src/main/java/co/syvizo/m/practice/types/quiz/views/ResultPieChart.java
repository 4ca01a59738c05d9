/*
 * Draws a ring that fills clockwise from the top by a fraction. init reads the thickness, start
 * fraction and colours from XML attributes and builds two stroke paints. onSizeChanged fits the
 * ring's bounds inside the view. startPieAnimation drives the fraction from 0 to a target through
 * the piePercent property. Each animation frame invalidates the view, and onDraw paints the
 * unfilled rest in the background colour and the filled part in the foreground colour.
 */
package co.syvizo.m.practice.types.quiz.views;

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

    private Paint backgroundPaint, foregroundPaint;
    private RectF viewRect;
    private RectF emptyRect = new RectF();
    /**
     * Assigned only on the attribute path of init; a view built in code without attributes keeps
     * the default of 0 for both.
     */
    private int circleBackgroundColor, circleForegroundcolor;
    private int circleThickness = CIRCLE_THICKNESS;
    private float currentAngle;
    /**
     * Read as a fraction of the full circle: 0.25 fills 90 degrees.
     */
    private float mPiePercent;
    private ObjectAnimator mPieAnimator;

    /**
     * Time of the last verbose log from setPiePercent, used to limit those logs to about one per
     * second while animating.
     */
    private long lastLog;
    private static final float MAX_ANGLE = 360.0f;
    private static final float START_ANGLE = -90.0f;
    private static final int CIRCLE_THICKNESS = 30;
    private static final int MINOR_EXTRA_PADDING = 5;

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

    private void init(AttributeSet attrs) {
        // A FrameLayout skips onDraw by default; clearing this flag makes onDraw run.
        setWillNotDraw(false);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ResultPieChart);
            // getDimensionPixelSize converts the XML dimension to pixels, while the fallback of 30
            // is used as raw pixels.
            circleThickness = a.getDimensionPixelSize(R.styleable.ResultPieChart_circleThickness, CIRCLE_THICKNESS);
            mPiePercent = a.getFloat(R.styleable.ResultPieChart_piePercent, 0.0f);

            if (a.hasValue(R.styleable.ResultPieChart_circleBackgroundColor)) {
                circleBackgroundColor = a.getColor(R.styleable.ResultPieChart_circleBackgroundColor, getResources().getColor(R.color.progressbar_background));
            } else {
                circleBackgroundColor = getResources().getColor(R.color.progressbar_background);
            }

            if (a.hasValue(R.styleable.ResultPieChart_circleForegroundColor)) {
                circleForegroundcolor = a.getColor(R.styleable.ResultPieChart_circleForegroundColor, getResources().getColor(R.color.progressbar_foreground));
            } else {
                circleForegroundcolor = getResources().getColor(R.color.progressbar_foreground);
            }
            a.recycle();
        }

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(circleBackgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the arc's oval, so half of its width lies outside viewRect;
        // onSizeChanged pads for that.
        backgroundPaint.setStrokeWidth(circleThickness);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(circleForegroundcolor);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(circleThickness);
    }


    public float getPiePercent() {
        return mPiePercent;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        invalidate();
    }

    /**
     * Angles run clockwise from three o'clock, so -90 is the top. The background arc starts where
     * the filled part ends and sweeps a full circle, and the foreground arc is drawn over it from
     * the top. For a fraction of 0.25, the background starts at 0 degrees and the foreground
     * sweeps from -90 over 90 degrees. viewRect must already be set by onSizeChanged.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //First Circle
        canvas.drawArc(viewRect, START_ANGLE + mPiePercent * MAX_ANGLE, MAX_ANGLE, false, backgroundPaint);

        //Second Circle
        canvas.drawArc(viewRect, START_ANGLE, MAX_ANGLE * mPiePercent, false, foregroundPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inset is half the stroke plus 5 px. With a thickness of 30 it is 20, so a 200x200
        // view gets an oval from 20 to 180 and the stroke's outer edge sits 5 px inside the
        // border.
        int extraPadding = (circleThickness / 2) + MINOR_EXTRA_PADDING;
        viewRect = new RectF(extraPadding, extraPadding, w - extraPadding, h - extraPadding);
    }

    /**
     * The animator calls this by the property name piePercent on each frame. It only stores the
     * value; the redraw comes from onAnimationUpdate.
     */
    public void setPiePercent(float piePercent) {

        if (lastLog + 1000 < System.currentTimeMillis()) {
            LOG.v("Set pie to percentage: " + piePercent);
            lastLog = System.currentTimeMillis();
        }

        this.mPiePercent = piePercent;
    }

    public void startPieAnimation(float piePercent) {
        // Below Jelly Bean the fraction is set at once and redrawn without animating.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            this.mPiePercent = piePercent;
            this.postInvalidate();
            return;
        }

        // Zero or negative targets snap to an empty ring without animating.
        if (piePercent <= 0) {
            this.mPiePercent = 0.0f;
            this.postInvalidate();
            return;
        }

        // A running animator is cancelled so that two animators never write the fraction at once.
        if (mPieAnimator != null && mPieAnimator.isRunning()) {
                mPieAnimator.cancel();
        }

        // The animation always restarts from 0 rather than the current fraction. It lasts 1000 ms
        // after a 500 ms delay.
        mPieAnimator = ObjectAnimator.ofFloat(this, "piePercent", 0.0f, piePercent);
        mPieAnimator.setDuration(1000);
        mPieAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mPieAnimator.addUpdateListener(this);
        mPieAnimator.setStartDelay(500);

        // Start is posted so that it runs on the UI thread after the current message.
        post(new Runnable() {
            @Override
            public void run() {
                mPieAnimator.start();
            }
        });

    }
}
