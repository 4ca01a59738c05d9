/*
 * A View that animates stars rising from its bottom edge. An endlessly repeating ValueAnimator
 * drives each frame: it moves every star by the elapsed wall-clock time and drops stars outside
 * the drawing rect. While under the target count, it spawns at most one new star per 250 ms, then
 * invalidates so onDraw paints them. startAnimation sets the target count and starts the animator,
 * while stopAnimation zeroes it, clears the stars and ends the animator. Detaching also clears
 * Star's static bitmap and color-filter caches. In edit mode, init skips the bitmap, colors, paint
 * and listener.
 */
package co.syvizo.alg.newword;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StarAnimationView extends View {

    private final static LLog LOG = LLogImpl.getLogger(StarAnimationView.class);

    private static final int NEW_WORD_STARS_AMOUNT = 10;
    /**
     * Passed to createFlake as the flight distance. For a view 1000 px wide, maxSlope is 500/5000
     * = 0.1, so angles stay within about 0.0997 rad, yet spawn x still spans 0 to 1000.
     */
    private static final int Y_OFFSET = 5000;
    /**
     * Minimum milliseconds between two spawns, checked against lastStarCreated.
     */
    private static final long TIME_INBETWEEN_CREATIONS = 250;

    /**
     * Handed to createFlake so the new star is placed at least a quarter of the view width away
     * from it, within 50 tries.
     */
    private Star lastStar;

    private int colorIndex;
    private long lastStarCreated;

    private Paint starPaint;
    private Matrix matrix;
    /**
     * Target star count; startAnimation sets it and stopAnimation zeroes it, which stops spawning.
     */
    private int numberOfStars;
    private List<Integer> colors;

    private ArrayList<Star> stars;
    private Bitmap starBitmap;

    private long prevTime;
    private ValueAnimator animator;

    /**
     * Master constructor
     * @param context Context to bind to
     */
    public StarAnimationView(Context context) {
        super(context);
        init();
    }

    /**
     * Custom Constructor
     * @param context Context to bind to
     * @param attrs AttributeSet to read from
     */
    public StarAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constuctor with Style
     * @param context Context to bind to
     * @param attrs AttributeSet to read from
     * @param defStyle Default style of the View
     */
    public StarAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.stars = new ArrayList<Star>();
        this.colors = new ArrayList<Integer>();
        this.animator = ValueAnimator.ofFloat(0, 1);
        this.matrix = new Matrix();

        if (!isInEditMode()) {
            this.starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.i255_star_76dp);

            colors.add(getResources().getColor(R.color.yellow_v4));
            colors.add(getResources().getColor(R.color.teal_v4));
            colors.add(getResources().getColor(R.color.pink_v4));
            colors.add(getResources().getColor(R.color.indigo_v4));

            starPaint = new Paint();
            starPaint.setDither(true);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    long nowTime = System.currentTimeMillis();
                    // Movement uses real elapsed time rather than the animator fraction; a 16 ms
                    // frame gives 0.016 s, moving a 150 px/s star 2.4 px up.
                    float secs = (nowTime - prevTime) / 1000.0f;
                    prevTime = nowTime;

                    Rect viewRect = new Rect();
                    StarAnimationView.this.getDrawingRect(viewRect);

                    for (Iterator<Star> iter = stars.iterator(); iter.hasNext(); ) {
                        Star star = iter.next();
                        // The view height serves as rangeY, so alpha is sin(y/height·π/2): 1 at
                        // the bottom edge, about 0.707 halfway, and 0 at the top.
                        star.updatePosition(secs, StarAnimationView.this.getHeight());
                        // Removal goes through the iterator so the list can shrink during the loop
                        // without a ConcurrentModificationException.
                        if (!star.isInsight(viewRect))
                            iter.remove();
                    }

                    if (stars.size() < numberOfStars && lastStarCreated + TIME_INBETWEEN_CREATIONS < System.currentTimeMillis()) {
                        stars.add(createStar());
                        lastStarCreated = System.currentTimeMillis();
                    }

                    StarAnimationView.this.invalidate();
                }
            });

            // The 3000 ms duration only sets the cycle length; INFINITE repeat keeps update
            // callbacks coming until end() is called.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(3000);
        }
    }

    private Star createStar() {
        this.lastStar = Star.createFlake(getContext(), getWidth(), getHeight(), Y_OFFSET, getNextColor(), this.starBitmap, lastStar);
        return this.lastStar;
    }

    private int getNextColor() {
        // Cycles yellow, teal, pink and indigo; the sixth star, with index 5, gets 5 % 4 = 1,
        // teal.
        return colors.get(colorIndex++ % colors.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < stars.size(); i++) {
            Star flake = stars.get(i);

            // Restored because the previous star's second draw left the paint alpha lowered.
            starPaint.setAlpha(255);

            //draw flake in its color
            starPaint.setColorFilter(flake.getColorFilter());
            // The two translations cancel the half-size offsets, since both use the same integer
            // division, leaving a net shift of (x, y) for the bitmap's top-left corner.
            matrix.setTranslate(-flake.getWidth() / 2, -flake.getHeight() / 2);
            matrix.postTranslate(flake.getWidth() / 2 + flake.getX(), flake.getHeight() / 2 + flake.getY());
            canvas.drawBitmap(flake.getBitmap(), matrix, starPaint);

            //fade flake to transparent
            starPaint.setColorFilter(null);
            // Overlays the unfiltered bitmap with opacity rising as the star's alpha falls; an
            // alpha of 0.707 gives 255 − 180 = 75.
            starPaint.setAlpha(255 - (int) (255 * flake.getAlpha()));
            canvas.drawBitmap(flake.getBitmap(), matrix, starPaint);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The caches are static and shared by every star, so they are emptied when this view
        // leaves the window.
        Star.bitmapMapCache.clear();
        Star.colorFilterCache.clear();
        stopAnimation();
    }

    /**
     * Stops the animation: removes all stars and ends the {@link #animator}.
     */
    public void stopAnimation() {
        this.numberOfStars = 0;
        stars.clear();
        animator.end();
    }

    /**
     * Universal start method to start the animation
     */
    public void startAnimation() {
        this.numberOfStars = NEW_WORD_STARS_AMOUNT;
        // The view is made visible before the animator starts producing frames.
        setVisibility(VISIBLE);
        animator.start();
    }
}
