/*
 * Draws a half-circle gauge from three coloured arcs, two optional labelled tick marks and a hand
 * image that turns around the gauge centre. When the view is at least half as tall as it is wide,
 * that centre sits on the bottom edge. attachScaleData sets the arc spans, colour scheme, hand
 * angle and labels, then invalidates. On the first draw, onDraw derives every size-dependent value
 * from the measured size, then paints the arcs and labels. The hand is a child ImageView whose
 * height, negative bottom margin and pivot put its rotation point on the gauge centre. In the
 * layout editor, onSizeChanged supplies sample values instead.
 */
package co.syvizo.m.learnometer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public class SpeedView extends FrameLayout {
	private static final LLog LOG = LLogImpl.getLogger(SpeedView.class, true);

	private static final float STEP_THICKNESS_PERC = 0.12f; // Thickness of the bar (percentage of view width)
	private static final float LABEL_LINES_LENGTH_PERC = 0.05f; // Length of label lines (percentage view size)
	private static final float LABEL_TEXT_DISTANCE_PERC = 0.09f; // Distance of the label text from the circle (percentage of view width)
	private static final float LABEL_LINE_WIDTH_PERC = 0.01f; // Stroke width of the label lines around the circle (percentage of view width)
	private static final float HAND_PIVOT_Y_PERC = 0.13f; // Percentage of 'up and down' for the offset of the rotation point of the 'hand'
	/**
	 * Label text size as a fraction of the view width.
	 */
	private static final float LABEL_TEXT_TEXT_SIZE_PERC = 0.09f;

	/**
	 * Default span of each arc; three times 60 fills the 180-degree half circle.
	 */
	private static final int THREE_STEP_DEGREE = 60;

	// ############################################################################################
	// Inner Classes
	// ############################################################################################

	public enum Style {
		WITH_GOAL,
		NO_GOAL,
	}

	// ############################################################################################
	// Members
	// ############################################################################################

	private ImageView image;

	/**
	 * Set on the first onDraw, so size-dependent values are derived once, from the size measured
	 * at that moment.
	 */
	private boolean initDone;
	/**
	 * Offset from the view top to the top of the gauge square, |w/2 - h|; also used as the
	 * baseline y of the label text.
	 */
	private int circleMarginTop;
	/**
	 * first is drawn at -120 degrees (upper left) and second at -60 degrees (upper right); stays
	 * null, and onDraw skips labels, until attachScaleData runs with labels enabled.
	 */
	private Pair<String,String> labels;

	private float mCircleThickness; // View dependent
	private float mLabelLineLength; // View dependent
	private float mLabelDistance; // View dependent

	private final RectF mGaugeRect = new RectF();
	private final Paint mGaugeLeftStepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mGaugeMiddleStepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mGaugeRightStepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mGaugeNumberPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * attachScaleData keeps left + middle + right at exactly 180, because the right span is
	 * derived from the other two.
	 */
	private int mLeftStepDegree = THREE_STEP_DEGREE;
	private int mMiddleStepDegree = THREE_STEP_DEGREE;
	private int mRightStepDegree = THREE_STEP_DEGREE;

	// ############################################################################################
	// Constructors and Initialization
	// ############################################################################################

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
		// The hand is a child anchored at bottom centre; its height, margin and pivot are set
		// later in initializeViewSizes.
		image = new ImageView(getContext());
		image.setImageResource(R.drawable.speed_view_hand_64dp);
		image.setColorFilter(getResources().getColor(R.color.grey_dark_v4));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		addView(image, lp);

		// Stroke style makes drawArc paint a band of the stroke width instead of a filled wedge.
		mGaugeLeftStepPaint.setStyle(Paint.Style.STROKE);
		mGaugeMiddleStepPaint.setStyle(Paint.Style.STROKE);
		mGaugeRightStepPaint.setStyle(Paint.Style.STROKE);

		// The no-goal colours apply until attachScaleData supplies a style.
		updatePaint(Style.NO_GOAL);

		mGaugeNumberPaint.setColor(getResources().getColor(R.color.grey_medium_v4));

		// A FrameLayout, being a ViewGroup, skips onDraw by default; without this flag no arcs or
		// labels would be painted.
		setWillNotDraw(false);
	}

	/**
	 * The right arc gets the same colour in both schemes; only the left and middle colours differ.
	 */
	private void updatePaint(Style style) {

		switch (style) {
			case WITH_GOAL:
				mGaugeLeftStepPaint.setColor(getResources().getColor(R.color.pink_v4));
				mGaugeMiddleStepPaint.setColor(getResources().getColor(R.color.yellow_v4));
				mGaugeRightStepPaint.setColor(getResources().getColor(R.color.teal_v4));
				break;
			case NO_GOAL:
				mGaugeLeftStepPaint.setColor(getResources().getColor(R.color.teal_light_v4));
				mGaugeMiddleStepPaint.setColor(getResources().getColor(R.color.teal_medium_v4));
				mGaugeRightStepPaint.setColor(getResources().getColor(R.color.teal_v4));
				break;
			default:

		}
	}

	// ############################################################################################
	// Drawing
	// ############################################################################################

	@Override
	public void onDraw(@NonNull Canvas canvas) {
		super.onDraw(canvas);

		// Measured width and height exist only after layout, so the sizes are computed lazily on
		// the first draw.
		if (initDone == false) {
			initDone = true;
			initializeViewSizes(this.getMeasuredWidth(), this.getMeasuredHeight());
		}

		if (mGaugeRect != null) {
			drawCircleSteps(canvas);
		}

		if (labels != null) {
			drawLabels(canvas);
		}
	}

	/**
	 * Android counts arc angles from 3 o'clock, clockwise for positive values, so these negative
	 * sweeps run counter-clockwise over the upper half. With 60/60/60 the right arc covers 0 to
	 * -61, the middle -60 to -121 and the left -120 to -180. The extra degree on the right and
	 * middle arcs overlaps the next arc, so no gap shows at the joins.
	 */
	private void drawCircleSteps(Canvas canvas) {
		canvas.drawArc(mGaugeRect, -(mRightStepDegree + mMiddleStepDegree), -mLeftStepDegree, false, mGaugeLeftStepPaint);
		canvas.drawArc(mGaugeRect, -mRightStepDegree, -mMiddleStepDegree - 1, false, mGaugeMiddleStepPaint);
		canvas.drawArc(mGaugeRect, 0, -mRightStepDegree - 1, false, mGaugeRightStepPaint);
	}

	private void drawLabels(Canvas canvas) {
		float centerX = mGaugeRect.centerX();
		float centerY = mGaugeRect.centerY();
		// Half the rect width plus half the stroke is the outer edge of the coloured band, so the
		// tick lines start just outside it.
		float circleRadius = (mGaugeRect.width() / 2f) + (mCircleThickness / 2);
		float labelLineEndRadius = circleRadius + mLabelLineLength;
		float textPositionRadius = circleRadius + mLabelDistance;

		// Label angles are fixed and ignore the step degrees; they fall on the arc joins only with
		// the default 60-degree spans.
		drawLabel(canvas, centerX, centerY, circleRadius, labelLineEndRadius, textPositionRadius, -60, String.valueOf(labels.second));
		drawLabel(canvas, centerX, centerY, circleRadius, labelLineEndRadius, textPositionRadius, -120, String.valueOf(labels.first));
	 }

	 /**
	  * Draws a tick line outward along the angle, then centres the text horizontally on the point
	  * at textPositionRadius; the text baseline is circleMarginTop, not that point's y.
	  */
	 private void drawLabel(Canvas canvas, float centerX, float centerY, float circleRadius, float labelLineEndRadius, float textPositionRadius, int degree, String label) {
		 PointF startPoint = calculatePointOnCircle(centerX, centerY, circleRadius, degree);
		 PointF endPoint = calculatePointOnCircle(centerX, centerY, labelLineEndRadius, degree);
		 canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, mGaugeNumberPaint);

		 PointF endTextPoint = calculatePointOnCircle(centerX, centerY, textPositionRadius, degree);

		 float textWidth = mGaugeNumberPaint.measureText(String.valueOf(label));
		 float textPositionLeft = endTextPoint.x - (textWidth / 2.0f);
		 canvas.drawText(label, textPositionLeft, circleMarginTop, mGaugeNumberPaint);
	 }

	 /**
	  * Screen y grows downward, so negative angles give points above the centre: for -60 degrees
	  * and radius 100 the point is about (cx + 50, cy - 86.6).
	  */
	 private PointF calculatePointOnCircle(float centerX, float centerY, float radius, int angleInDegree) {
		 PointF point = new PointF();
		 point.x = (float) (centerX + radius * Math.cos(Math.toRadians(angleInDegree)));
		 point.y = (float) (centerY + radius * Math.sin(Math.toRadians(angleInDegree)));

		 return point;
	 }


	/**
	 * Initialize the Paint(s), viewsizes etc
	 * @param w Width of the view
	 * @param h Height of the view
	 */
	private void initializeViewSizes(int w, int h) {

		// Gauge Paints
		mCircleThickness = STEP_THICKNESS_PERC * w;
		mLabelLineLength = LABEL_LINES_LENGTH_PERC * w;
		mLabelDistance = LABEL_TEXT_DISTANCE_PERC * w;

		mGaugeNumberPaint.setTextSize(LABEL_TEXT_TEXT_SIZE_PERC * w);
		mGaugeNumberPaint.setStrokeWidth(LABEL_LINE_WIDTH_PERC * w);

		mGaugeLeftStepPaint.setStrokeWidth(mCircleThickness);
		mGaugeMiddleStepPaint.setStrokeWidth(mCircleThickness);
		mGaugeRightStepPaint.setStrokeWidth(mCircleThickness);

		// Prepare some parameters
		circleMarginTop = Math.abs(w / 2 - h);

		// Now create the Arc with margin so the caps fit into it
		int margin = (int) (5 + (float)mCircleThickness / 2);
		// Example with w = 200 and h = 150: the thickness is 24, the margin is (int)(5 + 12) = 17
		// and circleMarginTop is 50. That gives the rect (17, 67, 183, 233), a 166-pixel square
		// centred at (100, 150) on the bottom edge. The margin leaves room for half the stroke
		// plus 5 pixels.
		int circleWidth = w - margin;

		// The left and top edges use margin while the right and bottom use w - margin, so the rect
		// stays square with side w - 2 * margin.
		mGaugeRect.set(margin, circleMarginTop + margin, circleWidth, circleMarginTop + circleWidth);

		// Calculate bottom margin to fit hand rotation point
		int baseHeight = (int) (mGaugeRect.height() / 2);
		LayoutParams lp = (LayoutParams) image.getLayoutParams();
		// Continuing w = 200: baseHeight is 83, height is (int)10.79 + 83 = 93, bottomMargin is
		// (int)-12.09 = -12 and pivotY is 81. The image reaches 12 pixels below the view, which
		// puts its pivot exactly on the bottom edge, the gauge centre.
		lp.height = (int) (((float)baseHeight * HAND_PIVOT_Y_PERC)) + (baseHeight);
		lp.bottomMargin = (int) -(lp.height * HAND_PIVOT_Y_PERC);
		image.setLayoutParams(lp);
		image.setPivotY(lp.height + lp.bottomMargin);
		image.setPivotX(image.getMeasuredWidth() / 2);
	}


	// ############################################################################################
	// Methods
	// ############################################################################################

	/**
	 * Attaches a new SpeedData object for the given view and triggers view update
	 * @param stepData New Data
	 * @param withLabels Show Labels or not?
	 */
	public void attachScaleData(SpeedData stepData, boolean withLabels) {

		// Get 3 step degree
		int checkValueDegree = stepData.getLeftDegree() + stepData.getMiddleDegree();
		// A sum above 180 is reported but not rejected; execution continues and the right span
		// becomes negative.
		if (checkValueDegree > 180) {
			ExceptionHandler.logAndSendException(new IllegalArgumentException("Provided degrees exceed the maximum of 180 degree! Check the given step data!"));
		}

		mLeftStepDegree = stepData.getLeftDegree();
		mMiddleStepDegree = stepData.getMiddleDegree();
		// The right arc takes what remains of the half circle: a left of 70 and a middle of 50
		// give a right of 60.
		mRightStepDegree = 180 - checkValueDegree;

		updatePaint(stepData.getStyle());
		rotateHand(stepData.getHandAngleInDegree());

		// Without labels, any labels from an earlier call are kept rather than cleared.
		if (withLabels) {
			labels = stepData.getLabelNumbers();
		}

		// Triggers onDraw so the new spans, colours and labels are painted.
		invalidate();
	}

	private void rotateHand(int degree) {
		// The angle is shifted by -90 before View.setRotation, which turns clockwise for positive
		// values: 90 gives 0, 0 gives -90 and 160 gives 70.
		image.setRotation(degree - 90);

		if (!isInEditMode()) {
			LOG.d("Degrees for hand: " + (degree - 90) + "[" + degree + "]");
		}
	}

	// ############################################################################################
	// Override Methods
	// ############################################################################################

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Only in the layout editor, where no data is attached: sizes, sample labels 5 and 10 and
		// a hand angle are set here so the preview shows a complete gauge.
		if (isInEditMode()) {
			initializeViewSizes(w, h);
			labels = Pair.create(String.valueOf(5), String.valueOf(10));
			rotateHand(160);
		}
	}
}
