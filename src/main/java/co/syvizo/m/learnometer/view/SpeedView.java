/*
 * Draws a half-circle gauge made of three colored arcs, with a hand image rotated over it and two
 * optional tick labels. All sizes come from the view width. They are computed on the first onDraw,
 * or in onSizeChanged in edit mode, so attachScaleData may be called before the view is laid out.
 * attachScaleData stores the arc angles, picks the colors by Style, rotates the hand and requests
 * a redraw. The right arc gets 180 minus the other two, so the three arcs together span the upper
 * half circle.
 */
package co.syvizo.m.learnometer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.util.Pair;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.learnometer.data.LearningSpeedOMeterData;

public class SpeedView extends FrameLayout {

    private static final LLog LOG = LLogImpl.getLogger(SpeedView.class);

    /**
     * Fraction of the hand height that reaches below the gauge center; it is used for both the
     * hand height and its negative bottom margin.
     */
    private final static float HAND_PIVOT_Y_PERC = 0.13f;
    /**
     * This and the following _PERC constants are fractions of the view width; for a 400 px wide
     * view, arcs are 48 px thick, text is 36 px, label lines are 4 px wide and 20 px long, and
     * text sits 36 px beyond the arc.
     */
    private final static float STEP_THICKNESS_PERC = 0.12f;
    private final static float LABEL_TEXT_TEXT_SIZE_PERC = 0.09f;
    private final static float LABEL_LINE_WIDTH_PERC = 0.01f;
    private final static float LABEL_LINES_LENGTH_PERC = 0.05f;
    private final static float LABEL_TEXT_DISTANCE_PERC = 0.09f;
    /**
     * Three equal 60 degree arcs fill the 180 degree half circle until scale data is attached.
     */
    private final static int THREE_STEP_DEGREE = 60;

    /**
     * Bounds of the circle whose edge the arcs are stroked along; set in initializeViewSizes.
     */
    private final RectF mGaugeRect = new RectF();
    private final Paint mGaugeLeftStepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGaugeMiddleStepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGaugeRightStepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGaugeNumberPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private float mCircleThickness;
    private float mLabelLineLength;
    private float mLabelDistance;
    /**
     * Vertical offset of the gauge within the view, also used as the baseline for both label
     * texts.
     */
    private int circleMarginTop;

    private int mLeftStepDegree = THREE_STEP_DEGREE;
    private int mMiddleStepDegree = THREE_STEP_DEGREE;
    private int mRightStepDegree = THREE_STEP_DEGREE;
    /**
     * Stays null until attachScaleData is called with labels, or until edit mode fills in sample
     * values.
     */
    private Pair<String, String> labels;
    /**
     * Sizes are computed once, on the first draw, when the measured size is known; later size
     * changes are not picked up outside edit mode.
     */
    private boolean initDone;
    private ImageView image;


    public SpeedView(Context context) {
        super(context);
        init();
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        image = new ImageView(getContext());
        image.setImageResource(R.drawable.i324_hand_64dp);

        image.setColorFilter(getResources().getColor(R.color.grey_dark_v4));
        // The hand is pinned to the bottom center; initializeViewSizes later resizes these same
        // layout params.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        addView(image, lp);

        // Paints
        mGaugeLeftStepPaint.setStyle(Paint.Style.STROKE);
        mGaugeMiddleStepPaint.setStyle(Paint.Style.STROKE);
        mGaugeRightStepPaint.setStyle(Paint.Style.STROKE);

        // Starts with the no-goal palette until scale data supplies a style.
        updatePaint(Style.NO_GOAL);

        mGaugeNumberPaint.setColor(getResources().getColor(R.color.grey_medium_v4));

        // Prepare to draw
        setWillNotDraw(false);
    }

    private void updatePaint(final Style style) {
        switch (style) {
            case NO_GOAL:
                mGaugeLeftStepPaint.setColor(getResources().getColor(R.color.teal_light_v4));
                mGaugeMiddleStepPaint.setColor(getResources().getColor(R.color.teal_medium_v4));
                mGaugeRightStepPaint.setColor(getResources().getColor(R.color.teal_v4));
                break;
            case WITH_GOAL:
                mGaugeLeftStepPaint.setColor(getResources().getColor(R.color.pink_v4));
                mGaugeMiddleStepPaint.setColor(getResources().getColor(R.color.yellow_v4));
                mGaugeRightStepPaint.setColor(getResources().getColor(R.color.teal_v4));
                break;
        }
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Measured width and height are only reliable once the view is drawn, so sizing happens
        // here rather than in init.
        if (!initDone) {
            initDone = true;
            initializeViewSizes(getMeasuredWidth(), getMeasuredHeight());
        }

        // mGaugeRect is final and created with the view, so the arcs are drawn on every pass.
        if (mGaugeRect != null) {
            drawCircleSteps(canvas);
        }

        if (labels != null) {
            drawLabels(canvas);
        }
    }

    /**
     * Angles start at 3 o'clock and negative sweeps run counter-clockwise over the top; with left
     * 90 and middle 45, right is 45: right spans 0 to -46, middle -45 to -91, and left -90 to
     * -180.
     */
    private void drawCircleSteps(Canvas canvas) {
        // The middle and right steps are drawn one degree longer so they overlap their neighbours
        canvas.drawArc(mGaugeRect, -(mRightStepDegree + mMiddleStepDegree), -mLeftStepDegree, false, mGaugeLeftStepPaint);
        canvas.drawArc(mGaugeRect, -mRightStepDegree, -mMiddleStepDegree - 1, false, mGaugeMiddleStepPaint);
        canvas.drawArc(mGaugeRect, 0, -mRightStepDegree - 1, false, mGaugeRightStepPaint);
    }


    private void drawLabels(Canvas canvas) {

        float cx = mGaugeRect.centerX();
        float cy = mGaugeRect.centerY();

        // The radius is measured to the outer edge of the stroke, because the stroke is centered
        // on the rectangle edge.
        float r = mGaugeRect.width() / 2.0f + mCircleThickness / 2.0f;
        float labelLineEndRadius = r + mLabelLineLength;
        float textPositionRadius = r + mLabelDistance;

        // Ticks sit at the fixed -60 and -120 degree positions, the boundaries of the default
        // equal arcs, whatever degrees are attached; the second value goes on the right.
        drawLabel(canvas, cx, cy, r, labelLineEndRadius, textPositionRadius, -60, String.valueOf(labels.second));
        drawLabel(canvas, cx, cy, r, labelLineEndRadius, textPositionRadius, -120, String.valueOf(labels.first));
    }

    private void drawLabel(Canvas canvas, float centerX, float centerY,
                           float circleRadius, float labelLineEndRadius,
                           float textPositionRadius, int degree, String label) {

        // Line start and end point
        PointF startPoint = calculatePointOnCircle(centerX, centerY, circleRadius, degree);
        PointF endPoint = calculatePointOnCircle(centerX, centerY, labelLineEndRadius, degree);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, mGaugeNumberPaint);

        // Label text position
        PointF endTextPoint = calculatePointOnCircle(centerX, centerY, textPositionRadius, degree);

        float textWidth = mGaugeNumberPaint.measureText(String.valueOf(label));
        // The text is centered horizontally on the tick direction, but its y is circleMarginTop,
        // so both labels share one baseline.
        float textPositionLeft = endTextPoint.x - (textWidth / 2);
        canvas.drawText(label, textPositionLeft, circleMarginTop, mGaugeNumberPaint);
    }

    /**
     * Calculates a PointF on the circle at the given angle.
     * <br>
     * 0 degree results in the point at 3 o'clock; positive angles move clockwise,
     * negative angles counter-clockwise (-90 degree results in 12 o'clock).
     */
    private PointF calculatePointOnCircle(float centerX, float centerY, float radius, int angleInDegree) {
        PointF p = new PointF();
        // Screen y grows downward, so negative angles land above the center; -90 gives (centerX,
        // centerY - radius).
        p.x = (float) (centerX + radius * Math.cos(Math.toRadians(angleInDegree)));
        p.y = (float) (centerY + radius * Math.sin(Math.toRadians(angleInDegree)));
        return p;
    }

    private void initializeViewSizes(final int w, int h) {
        // Paints
        mCircleThickness = w * STEP_THICKNESS_PERC;
        mLabelLineLength = w * LABEL_LINES_LENGTH_PERC;
        mLabelDistance = w * LABEL_TEXT_DISTANCE_PERC;
        mGaugeNumberPaint.setTextSize(w * LABEL_TEXT_TEXT_SIZE_PERC);
        mGaugeNumberPaint.setStrokeWidth(w * LABEL_LINE_WIDTH_PERC);
        mGaugeLeftStepPaint.setStrokeWidth(mCircleThickness);
        mGaugeMiddleStepPaint.setStrokeWidth(mCircleThickness);
        mGaugeRightStepPaint.setStrokeWidth(mCircleThickness);

        // For h of at least w/2 this places the circle center on the bottom edge; with w 400 and h
        // 260 the offset is 60 and the center y is 60 + 200 = 260.
        circleMarginTop = Math.abs(w / 2 - h);
        // The 5 px plus half the stroke keeps the arcs inside the view; with w 400 the margin is
        // 29, giving a rect from (29, 89) to (371, 431).
        int margin = (int) (5 + mCircleThickness / 2);
        mGaugeRect.set(margin, circleMarginTop + margin, w - margin, circleMarginTop + w - margin);

        /* Hand image: Adapt size to match needed space */
        int baseHeight = (int) (mGaugeRect.height() / 2);
        // The hand length starts from the gauge radius: a 342 px rect height gives a baseHeight of
        // 171.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) image.getLayoutParams();

        /* This define the size for the hand drawable, first adapt it to the gauge */
        lp.height = (int) (baseHeight * HAND_PIVOT_Y_PERC) + baseHeight;

        /* The bottom margin is used to move the lower point of the hand beneath the sizes
         * of the view. */
        lp.bottomMargin = (int) -(lp.height * HAND_PIVOT_Y_PERC);

        // Continuing that example, the height is 22 + 171 = 193 and the bottom margin is -25, so
        // the hand's lower end reaches below the view.
        image.setLayoutParams(lp);

        /* this will line up the pivot point with the "button" on the view. */
        image.setPivotY(lp.height + lp.bottomMargin);
        // The pivot sits 193 - 25 = 168 px down the hand, at the view's bottom edge, where the
        // gauge center is when h is at least w/2.
        image.setPivotX(image.getMeasuredWidth() / 2);
    }

    public void attachScaleData(LearningSpeedOMeterData stepData, boolean withLabels) {
        // Check given sizes
        int checkValueDegree = stepData.getLeftDegree() + stepData.getMiddleDegree();
        if (checkValueDegree > 180) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Provided degrees " +
                    "exceed the maximum of 180 degree! Check the given step data!"));
        }

        mLeftStepDegree = stepData.getLeftDegree();
        mMiddleStepDegree = stepData.getMiddleDegree();
        // The right arc takes the remainder, so the three arcs always sum to 180.
        mRightStepDegree = 180 - checkValueDegree;

        updatePaint(stepData.getStyle());
        rotateHand(stepData.getHandAngleInDegree());

        // Without labels the previously stored labels, if any, stay in place.
        if (withLabels) {
            labels = stepData.getLabelNumbers();
        }

        // postInvalidate can be called from any thread; the next onDraw uses the new degrees and
        // paints.
        postInvalidate();
    }

    private void rotateHand(final int degree) {
        // The data angle is shifted by 90, so 90 leaves the image unrotated and 160 rotates it 70
        // degrees clockwise.
        image.setRotation(degree - 90);

        if (!isInEditMode()) LOG.d("Degrees for hand: " + (degree - 90) + "[" + degree + "]");
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // In the layout editor the view is sized immediately and shown with sample labels 5 and 10
        // and a hand at 160.
        if (isInEditMode()) {
            initializeViewSizes(w, h);
            labels = Pair.create(String.valueOf(5), String.valueOf(10));
            rotateHand(160);
        }
    }

    /**
     * Selects the arc palette in updatePaint: teal shades without a goal, pink, yellow and teal
     * with one.
     */
    public enum Style {
        WITH_GOAL,
        NO_GOAL
    }
}
