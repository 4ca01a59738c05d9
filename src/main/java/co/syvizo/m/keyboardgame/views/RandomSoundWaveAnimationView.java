/*
 * Draws a polyline along the vertical middle of the view, and its nine central points oscillate up
 * and down while TTS speech matching its arguments is in progress. onLayout places the fixed and
 * animated points along the width. startWave gives each animated point an endlessly reversing
 * animator toward a random height, alternating below and above the center, and redraws on the last
 * animator's updates. stopWave cancels the set, whose cancel listener flattens the points again.
 * Speak-state events arrive through the event bus while the view is attached, and they are queued
 * onto the view with post.
 */
package co.syvizo.m.keyboardgame.views;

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

public class RandomSoundWaveAnimationView extends View implements TtsSpeakState.ReceiverUi {

    private static final LLog LOG = LLogImpl.getLogger(RandomSoundWaveAnimationView.class, true);

    private static final int START_POINT_INDEX = 0;
    private static final int ANIMATION_START_POINT_INDEX = 1;
    private static final int POINTS_AMOUNT = 9;
    /**
     * Share of the width over which the nine animated points are spaced; a width of 1000 yields
     * 199 pixels after the int cast.
     */
    private static final float ANIMATION_POINT_LINE_WIDTH_PERCENT = 0.19999999F;
    /**
     * The animated segment starts at 40% of the width.
     */
    private static final float ANIMATION_START_WIDTH_PERCENT = 0.4F;
    /**
     * Evaluates to 10. The fixPoints keys 0, 1, 10 and 2 only need to differ from each other,
     * since the animated points live in their own map keyed 0 to 8.
     */
    private static final int ANIMATION_END_POINT_INDEX = ANIMATION_START_POINT_INDEX + POINTS_AMOUNT;
    private static final int END_POINT_INDEX = 2;

    private final Random random = new Random();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private AnimatorSet animator;

    /**
     * Default stroke width in pixels, used when the rsw_lineThickness attribute is absent.
     */
    private int lineThickness = 10;

    private int viewHalfHeight;

    private Path path = new Path();
    /**
     * Both maps are filled once in the constructor with zeroed points; onLayout and the animators
     * only change coordinates and never the entries.
     */
    private Map<Integer, Point> fixPoints = new HashMap<>();
    private Map<Integer, AnimatedPoint> animatedPoints = new HashMap<>();

    private int lineColor;

    private TtsArguments ttsArguments;

    public RandomSoundWaveAnimationView(Context context) {
        this(context, null);
    }

    public RandomSoundWaveAnimationView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RandomSoundWaveAnimationView(Context context, AttributeSet attributeSet, int layout) {
        super(context, attributeSet, layout);

        // Clears the will-not-draw flag so that onDraw runs for this view.
        this.setWillNotDraw(false);

        lineColor = getResources().getColor(R.color.pink_v4);

        if (attributeSet != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.RandomSoundWaveAnimationView);

            if (attributes.hasValue(R.styleable.RandomSoundWaveAnimationView_rsw_lineThickness)) {
                lineThickness = attributes.getDimensionPixelSize(R.styleable.RandomSoundWaveAnimationView_rsw_lineThickness, lineThickness);
            }

            if (attributes.hasValue(R.styleable.RandomSoundWaveAnimationView_rsw_lineColor)) {
                lineColor = attributes.getColor(R.styleable.RandomSoundWaveAnimationView_rsw_lineColor, lineColor);
            }

            attributes.recycle();
        }

        linePaint.setStrokeWidth(lineThickness);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        fixPoints.put(START_POINT_INDEX, new Point());
        fixPoints.put(ANIMATION_START_POINT_INDEX, new Point());
        for (int i = 0; i < POINTS_AMOUNT; i++) {
            animatedPoints.put(i, new AnimatedPoint());
        }
        fixPoints.put(ANIMATION_END_POINT_INDEX, new Point());
        fixPoints.put(END_POINT_INDEX, new Point());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!fixPoints.isEmpty()) {
            path.reset();

            Point point = fixPoints.get(START_POINT_INDEX);
            path.moveTo(point.x, point.y);

            point = fixPoints.get(ANIMATION_START_POINT_INDEX);
            path.lineTo(point.x, point.y);

            // Animated points are drawn in key order 0 to 8, which is left to right because
            // onLayout gives higher keys larger x values.
            for (int i = 0; i < animatedPoints.size(); i++) {
                AnimatedPoint animatedPoint = animatedPoints.get(i);
                path.lineTo(animatedPoint.x, animatedPoint.y);
            }

            point = fixPoints.get(ANIMATION_END_POINT_INDEX);
            path.lineTo(point.x, point.y);

            point = fixPoints.get(END_POINT_INDEX);
            path.lineTo(point.x, point.y);

            canvas.drawPath(path, linePaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Positions are recalculated only when the bounds change, and this also puts every
        // animated point back on the center line.
        if (changed) {
            int height = bottom - top;
            int width = right - left;

            viewHalfHeight = height / 2;

            // For example, a 1000 by 200 view gives half height 100, segment start 400, segment
            // width 199 and spacing 199 / 9 = 22. The lead-in point then sits at 378, the animated
            // points at 401, 423 up to 577, the lead-out point at 400 + 199 + 22 = 621 and the end
            // point at 1000.
            int startAnimationPoint = (int) (ANIMATION_START_WIDTH_PERCENT * width);
            int animationLineWidth = (int) (ANIMATION_POINT_LINE_WIDTH_PERCENT * width);
            int defaultWidth = animationLineWidth / POINTS_AMOUNT;

            Point p = fixPoints.get(START_POINT_INDEX);
            p.set(0, viewHalfHeight);

            p = fixPoints.get(ANIMATION_START_POINT_INDEX);
            p.set(startAnimationPoint - defaultWidth, viewHalfHeight);

            for (int i = 0; i < POINTS_AMOUNT; i++) {
                AnimatedPoint animatedPoint = animatedPoints.get(i);
                animatedPoint.set(startAnimationPoint + 1 + (defaultWidth * i), viewHalfHeight);
            }

            p = fixPoints.get(ANIMATION_END_POINT_INDEX);
            p.set(startAnimationPoint + animationLineWidth + defaultWidth, viewHalfHeight);

            p = fixPoints.get(END_POINT_INDEX);
            p.set(width, viewHalfHeight);

            // In the layout editor the wave is drawn once with random heights, so it is visible
            // without any speech.
            if (isInEditMode()) {
                previewInEditMode();
            }
        }
    }

    private void previewInEditMode() {
        int timesNegative = 1;
        for (int i = 0; i < animatedPoints.size(); i++) {
            AnimatedPoint point = animatedPoints.get(i);
            float percent = nextFloat(0.1F, 0.9F) * timesNegative;
            point.setY((int) (viewHalfHeight + viewHalfHeight * percent));
            timesNegative *= -1;
        }
        postInvalidate();
    }
    /**
     * Flattens every animated point onto the center line; postInvalidate lets this request a
     * redraw from any thread, including from the cancel listener.
     */
    private void reset() {
        LOG.v("reset()");

        for (int i = 0; i < animatedPoints.size(); i++) {
            AnimatedPoint point = animatedPoints.get(i);
            point.setY(viewHalfHeight);
        }
        postInvalidate();
    }

    /**
     * Scales random.nextFloat() from [0, 1) into [min, max). For example, 0.5 with min 0.1 and max
     * 0.9 gives 0.5, and 0.25 gives 0.3.
     */
    public float nextFloat(float min, float max) {
        float num = random.nextFloat();
        return (num * (max - min)) + min;
    }





    public void startWave() {
        LOG.v("startWave()");

        // Cancelling a running set fires its cancel listener, which resets the points to the
        // center. The new animators then start from there, because each animator starts from the
        // point's current y.
        stopWave();
        animator = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();

        int timesNegative = 1;
        for (int i = 0; i < animatedPoints.size(); i++) {
            AnimatedPoint point = animatedPoints.get(i);

            float percent = nextFloat(0.1F, 0.9F);
            // With half height 100 and percent 0.5, point 0 (sign +1) targets y 150, which is
            // below the center since screen y grows downward. Point 1 (sign -1) targets 50, above
            // the center.
            int y = (int) (viewHalfHeight + viewHalfHeight * percent * timesNegative);

            ObjectAnimator objectAnimator = point.createMoveAnimatorFor(y);
            animatorList.add(objectAnimator);
            timesNegative *= -1;
        }

        // All animators share the same 125 ms duration and start together, so redrawing on the
        // last one's updates refreshes every point once per frame.
        if (!animatorList.isEmpty()) {
            ObjectAnimator lastAnimator = (ObjectAnimator) animatorList.get(animatorList.size() - 1);
            lastAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    postInvalidate();
                }
            });
        }
        animator.playTogether(animatorList);
        // The animators repeat forever, so the set stops only through cancel, and this listener
        // then flattens the wave.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                reset();
            }
        });
        animator.start();
    }

    /*****************************************************
     * Tts Event handling
     *****************************************************/

    @Override
    public void onEventMainThread(TtsSpeakState event) {
        LOG.d("onEventMainThread(TtsSpeakState)");
        LOG.v("TtsSpeakState: " + event);
        LOG.v("this.ttsArguments: " + this.ttsArguments);

        // Events for other arguments are ignored; until setArguments is called, matching is done
        // against null.
        if(event.matches(ttsArguments)) {
            if(event.isSpeaking()) {
                LOG.v("event.isSpeaking()");
                // Start and stop are queued with post, so they run on the view's thread after the
                // current message rather than inside the event delivery.
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        startWave();
                    }
                });

            } else {
                LOG.v("event.isSpeaking() == false");

                this.post(new Runnable() {
                    @Override
                    public void run() {
                        stopWave();
                    }
                });


            }
        }
    }


    private void stopWave() {
        LOG.v("stopWave()");
        // Only a running set is cancelled, so calling this while no wave is active does nothing
        // and triggers no reset.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }





    /*****************************************************
     * Argument setting ...
     *****************************************************/

    public void setArguments(TtsArguments ttsArguments) {
        this.ttsArguments = ttsArguments;
    }


    /*****************************************************
     * Tts state reception
     *****************************************************/

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UybEventBus.registerSticky(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering first stops new events from restarting the wave; stopping and resetting
        // leave the line flat if the view is attached again.
        UybEventBus.unregister(this);
        stopWave();
        reset();
        super.onDetachedFromWindow();
    }

    /**
     * Mutable point whose y is driven by an ObjectAnimator through setY; x is set only by
     * onLayout.
     */
    private class AnimatedPoint {

        private int x = 0, y = 0;

        public void set(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public ObjectAnimator createMoveAnimatorFor(int targetY) {
            ObjectAnimator pointAnimator = createAnimatorFor(targetY);
            // Each point travels from its current y to the target and back, 125 ms each way, until
            // cancelled.
            pointAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pointAnimator.setRepeatMode(ValueAnimator.REVERSE);
            pointAnimator.setDuration(125);

            return pointAnimator;
        }

        // "y" is resolved by the animator through setY(int)
        public ObjectAnimator createAnimatorFor(int targetY) {
            // The animation starts from the point's current y, so the value at creation time
            // decides where the movement begins.
            return ObjectAnimator.ofInt(this, "y", y, targetY);
        }

        public void setY(int y) {
            this.y = y;
        }
    }

}
