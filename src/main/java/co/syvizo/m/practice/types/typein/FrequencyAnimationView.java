/*
 * Draws a horizontal line across the view whose middle section is a zigzag of nine points that
 * swing up and down while matching text-to-speech output plays. onLayout places four fixed points
 * and the nine animated points on the vertical centre, and onDraw joins them in order into one
 * stroked path. startWave builds one repeating animator per point that writes into
 * AnimatedPoint.y. TtsSpeakState events from the event bus start or stop the wave, but only when
 * they match the arguments given to setArguments. Cancelling the wave puts every point back on the
 * centre line, and the view listens on the bus only while attached to a window.
 */
package co.syvizo.m.practice.types.typein;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.event.UybEventBus;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.tts.misc.TtsArguments;
import co.syvizo.m.tts.states.TtsSpeakState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class FrequencyAnimationView extends View implements TtsSpeakState.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(FrequencyAnimationView.class, true);

    /**
     * Number of animated points; the keys in animatedPoints run from 0 to POINTS_AMOUNT - 1.
     */
    private static final int POINTS_AMOUNT = 9;
    /**
     * These four values are only keys into fixPoints, not positions, so their numeric order does
     * not matter; onDraw visits them by name in the order start, animation start, animation end,
     * end.
     */
    private static final int START_POINT_INDEX = 0;
    private static final int ANIMATION_START_POINT_INDEX = 1;
    private static final int ANIMATION_END_POINT_INDEX = 10;
    private static final int END_POINT_INDEX = 2;

    /**
     * Horizontal fraction of the width that stays flat before the zigzag begins.
     */
    private static final float ANIMATION_START_WIDTH_PERCENT = 0.40f;
    /**
     * Horizontal fraction of the width that the animated points are spread over.
     */
    private static final float ANIMATION_POINT_LINE_WIDTH_PERCENT = 0.19999999f;

    private final Random random = new Random();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int viewHalfHeight;
    private int lineThickness = 10;
    private int lineColor;

    /**
     * Reused on every draw and cleared at the start of onDraw, so no path is allocated per frame.
     */
    private Path path = new Path();
    private Map<Integer, Point> fixPoints = new HashMap<Integer, Point>();
    private Map<Integer, AnimatedPoint> animatedPoints = new HashMap<Integer, AnimatedPoint>();

    private AnimatorSet animator;

    private TtsArguments ttsArguments;

    public FrequencyAnimationView(Context context) {
        this(context, null);
    }

    public FrequencyAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrequencyAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);

        // Default colour; the XML attribute below replaces it only when the attribute is actually
        // set, and the same goes for the 10-pixel default thickness.
        lineColor = getResources().getColor(R.color.pink_v4);

        if (attrs != null) {
            TypedArray styledAttrs =
                    getContext().obtainStyledAttributes(attrs, R.styleable.FrequencyAnimationView);
            if (styledAttrs.hasValue(R.styleable.FrequencyAnimationView_linethickness)) {
                lineThickness = styledAttrs.getDimensionPixelSize(R.styleable.FrequencyAnimationView_linethickness, lineThickness);
            }
            if (styledAttrs.hasValue(R.styleable.FrequencyAnimationView_linecolor)) {
                lineColor = styledAttrs.getColor(R.styleable.FrequencyAnimationView_linecolor, lineColor);
            }
            // The TypedArray is recycled once both attributes have been read.
            styledAttrs.recycle();
        }

        linePaint.setStrokeWidth(lineThickness);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        // Initialize Points
        fixPoints.put(START_POINT_INDEX, new Point());
        fixPoints.put(ANIMATION_START_POINT_INDEX, new Point());

        for (int i = 0; i < POINTS_AMOUNT; i++) {
            animatedPoints.put(i, new AnimatedPoint());
        }

        fixPoints.put(ANIMATION_END_POINT_INDEX, new Point());
        fixPoints.put(END_POINT_INDEX, new Point());
    }

    /**
     * Gives the layout editor a frozen zigzag, since no speech events arrive there; it uses the
     * same alternating up/down offsets as startWave.
     */
    private void previewInEditMode() {
        int tmpPositionMultiplier = 1;
        for (int i = 0; i < animatedPoints.size(); i++) {
            float tmpHeightPercentage = nextFloat(0.1f, 0.9f);
            animatedPoints.get(i).y = (int) (viewHalfHeight + tmpPositionMultiplier * viewHalfHeight * tmpHeightPercentage);
            // Flips the sign so neighbouring points go to opposite sides of the centre line, which
            // makes the zigzag shape.
            tmpPositionMultiplier *= -1;
        }
        postInvalidate();
    }

    /**
     * Flattens the wave by moving every animated point back to the centre height; x positions are
     * left unchanged.
     */
    private void reset() {
        LOG.v("reset()");
        for (int i = 0; i < animatedPoints.size(); i++) {
            animatedPoints.get(i).y = viewHalfHeight;
        }
        postInvalidate();
    }

    private void stopWave() {
        LOG.v("stopWave()");
        // Cancelling fires the onAnimationCancel listener added in startWave, which calls reset,
        // so a stopped wave always returns to a flat line.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * Returns a uniform value in [lowerBound, upperBound): nextFloat gives [0, 1), which is scaled
     * by the range width and shifted; for 0.1 and 0.9 a random value of 0.5 gives 0.5 * 0.8 + 0.1
     * = 0.5.
     */
    public float nextFloat(float lowerBound, float upperBound) {
        return random.nextFloat() * (upperBound - lowerBound) + lowerBound;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UybEventBus.registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The view stops listening and leaves the wave flat when it is detached, so no animator
        // keeps running for a view that is not on screen.
        UybEventBus.unregister(this);
        stopWave();
        reset();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!fixPoints.isEmpty()) {

            path.reset();
            Point point0 = fixPoints.get(START_POINT_INDEX);
            path.moveTo(point0.x, point0.y);

            // Draw the fixed start of the first line
            Point point1 = fixPoints.get(ANIMATION_START_POINT_INDEX);
            path.lineTo(point1.x, point1.y);

            // Draw the animated points
            for (int i = 0; i < animatedPoints.size(); i++) {
                AnimatedPoint tmpAnimatedPoint = animatedPoints.get(i);
                path.lineTo(tmpAnimatedPoint.x, tmpAnimatedPoint.y);
            }

            // Draw the fixed end of the second line
            Point point10 = fixPoints.get(ANIMATION_END_POINT_INDEX);
            path.lineTo(point10.x, point10.y);

            Point point2 = fixPoints.get(END_POINT_INDEX);
            path.lineTo(point2.x, point2.y);

            // Draw full line path
            canvas.drawPath(path, linePaint);
        }
    }


    @Override
    public void onEventMainThread(final TtsSpeakState event) {
        LOG.d("onEventMainThread(TtsSpeakState)");

        LOG.v("TtsSpeakState: " + event);
        LOG.v("this.ttsArguments: " + ttsArguments);

        // Only speech for this view's own TtsArguments drives the wave; events for other items are
        // ignored.
        if (event.matches(this.ttsArguments)) {
            if (event.isSpeaking()) {
                LOG.v("event.isSpeaking()");
                // The start and stop calls are posted rather than run directly, so they happen on
                // a later pass of the main looper.
                post(new Runnable() {
                    @Override
                    public void run() {
                        startWave();
                    }
                });
            } else {
                LOG.v("event.isSpeaking() == false");
                post(new Runnable() {
                    @Override
                    public void run() {
                        stopWave();
                    }
                });
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Points are placed again only when the bounds change, so animated y values survive a
        // plain relayout.
        if (changed) {
            // Calculate view width and half height
            int tmpWidth = right - left;
            viewHalfHeight = (bottom - top) / 2;

            // Example with a width of 1000 and a height of 200: half height is 100, start width
            // 400, animated span 199 (just under a fifth of the width, truncated), and the point
            // spacing is 199 / 9 = 22.
            int tmpStartWidth = (int) (tmpWidth * ANIMATION_START_WIDTH_PERCENT);
            int tmpAnimationWidth = (int) (tmpWidth * ANIMATION_POINT_LINE_WIDTH_PERCENT);

            int tmpAnimationPointDistance = tmpAnimationWidth / POINTS_AMOUNT;

            fixPoints.get(START_POINT_INDEX).set(0, viewHalfHeight);
            // One spacing before the first animated point, giving x = 378 in the example.
            fixPoints.get(ANIMATION_START_POINT_INDEX).set(tmpStartWidth - tmpAnimationPointDistance, viewHalfHeight);


            // Set points horizontal positions, start right after start point and end before end point
            for (int i = 0; i < POINTS_AMOUNT; i++) {
                AnimatedPoint tmpAnimatedPoint = animatedPoints.get(i);
                // The extra pixel moves the first point just past the start width: in the example,
                // x = 401, 423, and so on up to 577.
                tmpAnimatedPoint.set(tmpStartWidth + 1 + i * tmpAnimationPointDistance, viewHalfHeight);
            }

            // One spacing past the animated span, giving x = 621 in the example; the last point at
            // x = width ends the line at the right edge.
            fixPoints.get(ANIMATION_END_POINT_INDEX).set(tmpStartWidth + tmpAnimationWidth + tmpAnimationPointDistance, viewHalfHeight);
            fixPoints.get(END_POINT_INDEX).set(tmpWidth, viewHalfHeight);

            if (isInEditMode()) {
                previewInEditMode();
            }
        }
    }

    public void setArguments(TtsArguments ttsArguments) {
        this.ttsArguments = ttsArguments;
    }

    public void startWave() {
        LOG.v("startWave()");

        // Cancelling the previous set first runs reset, so every new animator starts from the
        // centre line instead of from wherever the old wave had left a point.
        stopWave();

        animator = new AnimatorSet();

        List<Animator> tmpAnimators = new ArrayList<Animator>();
        int tmpPositionMultiplier = 1;
        for (int i = 0; i < animatedPoints.size(); i++) {
            AnimatedPoint tmpAnimatedPoint = animatedPoints.get(i);
            // Each point gets a random swing of 10% to 90% of the half height; with half height
            // 100, even-indexed points aim at y between 110 and 190 (below centre) and odd-indexed
            // points aim at y between 10 and 90.
            float tmpPercentage = nextFloat(0.1f, 0.9f);
            // Also take y movement factor of view height into account
            ObjectAnimator tmpAnimation = tmpAnimatedPoint.createMoveAnimatorFor(
                    (int) (viewHalfHeight + tmpPositionMultiplier * viewHalfHeight * tmpPercentage));
            tmpAnimators.add(tmpAnimation);
            tmpPositionMultiplier *= -1;
        }

        if (!tmpAnimators.isEmpty()) {
            // invalidate on the last added animator
            ObjectAnimator tmpObjectAnimator = (ObjectAnimator) tmpAnimators.get(tmpAnimators.size() - 1);
            tmpObjectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    postInvalidate();
                }
            });
        }


        // The set never ends on its own because each child repeats without end; only stopWave
        // stops it.
        animator.playTogether(tmpAnimators);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                reset();
            }
        });
        animator.start();
    }

    /**
     * Holder of a point's position; ObjectAnimator drives its "y" property through setY.
     */
    private class AnimatedPoint {

        private int x = 0;
        private int y = 0;

        public ObjectAnimator createAnimatorFor(int toPositionY) {
            // The animation starts from the point's current y, so where it begins depends on the
            // state the point was in before.
            return ObjectAnimator.ofInt(this, "y", y, toPositionY);
        }

        public ObjectAnimator createMoveAnimatorFor(int toPositionY) {
            ObjectAnimator tmpAnimator = createAnimatorFor(toPositionY);
            // Repeats without end and reverses, so each point swings between centre and target
            // every 125 ms.
            tmpAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            tmpAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            tmpAnimator.setDuration(125L);
            return tmpAnimator;
        }

        public void set(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public void setY(int y) {
            this.y = y;
        }

    }

}
