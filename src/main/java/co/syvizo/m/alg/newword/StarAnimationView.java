/*
 * View that plays a burst of tinted stars rising from its bottom edge. A repeating ValueAnimator
 * serves only as a frame clock: each update moves every star by the elapsed seconds, drops stars
 * that left the view, spawns at most one new star when fewer than numberOfStars exist and 250 ms
 * have passed, then invalidates so onDraw paints the list. startAnimation and stopAnimation set
 * numberOfStars and start or end the animator, and detaching also clears the static Star caches.
 */
package co.syvizo.m.alg.newword;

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

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StarAnimationView extends View {

    private static final long TIME_INBETWEEN_CREATIONS = 250L;
    /**
     * Distance below the spawn line of the point the stars fan out from; larger values give
     * steeper, more vertical paths.
     */
    private static final int Y_OFFSET = 5000;
    private static final int NEW_WORD_STARS_AMOUNT = 10;

    private ArrayList<Star> stars = new ArrayList<Star>();
    private List<Integer> colors = new ArrayList<Integer>();
    private int colorIndex;
    private ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private Matrix m = new Matrix();
    private long prevTime;
    private Star lastStar;
    private long lastStarCreated;
    private Bitmap starBitmap;
    private Paint starPaint;
    private int numberOfStars;

    public StarAnimationView(Context context) {
        super(context);
        init();
    }

    public StarAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // In the layout editor nothing is loaded, so starBitmap stays null and colors stays empty.
        if (isInEditMode()) {
            return;
        }
        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star_76dp);

        colors.add(getResources().getColor(R.color.yellow_v4));
        colors.add(getResources().getColor(R.color.teal_v4));
        colors.add(getResources().getColor(R.color.pink_v4));
        colors.add(getResources().getColor(R.color.indigo_v4));

        starPaint = new Paint();
        starPaint.setDither(true);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                long nowTime = System.currentTimeMillis();
                // Elapsed wall-clock time since the previous update; 16 ms gives 0.016 s of
                // movement.
                float secs = (float) (nowTime - prevTime) / 1000f;
                prevTime = nowTime;
                Rect viewRect = new Rect();
                getDrawingRect(viewRect);
                // we need to use iterator to be able to remove stars in the loop
                for (Iterator<Star> iterator = stars.iterator(); iterator.hasNext(); ) {
                    Star star = iterator.next();
                    star.updatePosition(secs, getHeight());
                    if (!star.isInsight(viewRect)) {
                        iterator.remove();
                    }
                }

                // One star at most per update, so reaching 10 stars takes more than nine gaps of
                // 250 ms, about 2.25 s; stars that leave are replaced the same way.
                if (stars.size() < numberOfStars && lastStarCreated + TIME_INBETWEEN_CREATIONS < System.currentTimeMillis()) {
                    stars.add(createStar());
                    lastStarCreated = System.currentTimeMillis();
                }

                invalidate();
            }
        });

        // The animated value and duration play no part in the motion; the infinite repeat keeps
        // updates coming until end().
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);

    }

    private Star createStar() {
        // Spawns on the bottom edge (startY is the view height) and passes the previous star so
        // the new x keeps its distance from it.
        lastStar = Star.createFlake(getContext(), getWidth(), getHeight(), Y_OFFSET, getNextColor(), starBitmap, lastStar);
        return lastStar;
    }

    private int getNextColor() {
        // Cycles yellow, teal, pink, indigo: indices 0 to 3, then 4 % 4 = 0 wraps back to yellow.
        return colors.get(colorIndex++ % colors.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < stars.size(); i++) {
            Star flake = stars.get(i);

            //draw color filter
            starPaint.setAlpha(255);
            starPaint.setColorFilter(flake.getColorFilter());
            // The two translations cancel the half-size offsets, so the bitmap's top-left corner
            // lands at (x, y).
            m.setTranslate(-flake.getWidth() / 2, -flake.getHeight() / 2);
            m.postTranslate(flake.getWidth() / 2 + flake.getX(), flake.getHeight() / 2 + flake.getY());
            canvas.drawBitmap(flake.getBitmap(), m, starPaint);

            starPaint.setColorFilter(null);
            // The untinted second pass grows as alpha drops: at y = maxY it is transparent, at
            // half height 255 - 180 = 75, at the top 255, so the star ends in its source colors.
            starPaint.setAlpha(255 - (int) (255f * flake.getAlpha()));
            canvas.drawBitmap(flake.getBitmap(), m, starPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //clear the cache
        Star.bitmapMapCache.clear();
        Star.colorFilterCache.clear();

        stopAnimation();
    }

    public void stopAnimation() {
        // Zeroed and cleared before end(), so an update delivered while ending spawns and moves no
        // star.
        numberOfStars = 0;
        stars.clear();
        animator.end();
    }

    public void startAnimation() {
        numberOfStars = NEW_WORD_STARS_AMOUNT;
        setVisibility(VISIBLE);
        animator.start();
    }
}
