package co.syvizo.m.learnometer.shoutbar.speedview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.learnometer.shoutbar.speedview.data.SpeedData;

/**
 * Draws the upper half circle as three stroked arcs that together span 180 degrees.
 */
public class SpeedViewGaugeDrawer {

    public enum Style {WITH_GOAL, NO_GOAL}

    /**
     * Three equal steps of 60 degrees fill the 180 degree half circle before any data is attached.
     */
    public static final int THREE_STEP_DEGREE = 60;

    /**
     * Stroke width as a share of the view width, e.g. 400 px wide gives 48 px.
     */
    private static final float STEP_THICKNESS_PERC = 0.12f;

    private final Resources resources;

    /* The variables below need to be calculated during onlayout and passed to the others */
    public float circleThickness;
    public final RectF gaugeRect = new RectF();
    public int marginTop;

    // paint
    private final Paint mGaugeLeftStepPaint;
    private final Paint mGaugeMiddleStepPaint;
    private final Paint mGaugeRightStepPaint;

    // degrees of each step
    private int leftStepDegree = THREE_STEP_DEGREE;
    private int middleStepDegree = THREE_STEP_DEGREE;
    private int rightStepDegree = THREE_STEP_DEGREE;

    public SpeedViewGaugeDrawer(Resources resources) {
        this.resources = resources;

        // create the step paints
        // the color will be updated later according to the current set style
        // the stroke width can only be set after the views dimensions are calculated
        mGaugeLeftStepPaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        mGaugeLeftStepPaint.setStyle(Paint.Style.STROKE);

        mGaugeMiddleStepPaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        mGaugeMiddleStepPaint.setStyle(Paint.Style.STROKE);

        mGaugeRightStepPaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        mGaugeRightStepPaint.setStyle(Paint.Style.STROKE);

        // initialise with defaults
        updateStyle(Style.NO_GOAL);
    }

    /**
     * The right step stays teal_v4 in both styles; only the left and middle colours change.
     */
    private void updateStyle(Style style) {
        switch (style) {
            case NO_GOAL:
                mGaugeLeftStepPaint.setColor(resources.getColor(R.color.teal_light_v4));
                mGaugeMiddleStepPaint.setColor(resources.getColor(R.color.teal_medium_v4));
                mGaugeRightStepPaint.setColor(resources.getColor(R.color.teal_v4));
                break;
            case WITH_GOAL:
                mGaugeLeftStepPaint.setColor(resources.getColor(R.color.pink_v4));
                mGaugeMiddleStepPaint.setColor(resources.getColor(R.color.yellow_v4));
                mGaugeRightStepPaint.setColor(resources.getColor(R.color.teal_v4));
                break;
        }
    }

    public void attach(SpeedData data) {
        // the left and middle steps together must not exceed 180 degrees, the right step takes the rest
        int kickoutSteps = data.getLeftDegree() + data.getMiddleDegree();
        // An oversized sum is only reported; the degrees below are still applied.
        if(kickoutSteps > 180) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Provided degrees exceed the maximum of 180 degree! Check the given step data!"));
        }

        leftStepDegree = data.getLeftDegree();
        middleStepDegree = data.getMiddleDegree();
        // Example: left 50 and middle 70 leave 60 degrees for the right step.
        rightStepDegree = 180 - kickoutSteps;

        updateStyle(data.getStyle());
    }

    public void draw(Canvas canvas) {
        // Canvas angles start at 3 o'clock and negative sweeps turn upwards, so the steps run
        // right to left and the left step ends at -180. The middle and right arcs are one degree
        // longer so they overlap the arc drawn before them and no seam shows.
        canvas.drawArc(gaugeRect, - (rightStepDegree + middleStepDegree), - leftStepDegree, false, mGaugeLeftStepPaint);
        canvas.drawArc(gaugeRect, -rightStepDegree, -middleStepDegree - 1, false, mGaugeMiddleStepPaint);
        canvas.drawArc(gaugeRect, 0, -rightStepDegree - 1,  false, mGaugeRightStepPaint);
    }

    public void onLayout(final int actualWidth, final int actualHeight) {

        // the gauge thickness is a share of the actual width
        circleThickness = actualWidth * STEP_THICKNESS_PERC;

        // set the correct thickness for all step paints
        mGaugeLeftStepPaint.setStrokeWidth(circleThickness);
        mGaugeMiddleStepPaint.setStrokeWidth(circleThickness);
        mGaugeRightStepPaint.setStrokeWidth(circleThickness);

        // set the width to the actual width and adjust height so that the circle is correctly placed
        marginTop = Math.abs(actualWidth / 2 - actualHeight);

        // inset the gauge by half the stroke plus a small margin so the arc stays inside the view
        final float gaugeMargin = 5f;
        // The int cast truncates; with a 48 px stroke this gives 29.
        int gaugeLeft = (int) (circleThickness / 2f + gaugeMargin);
        int gaugeRight = actualWidth - gaugeLeft;

        gaugeRect.set(gaugeLeft, gaugeLeft + marginTop, gaugeRight, gaugeRight + marginTop);

    }

}
