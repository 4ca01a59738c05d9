/*
 * Animates tinted star bitmaps that rise from the bottom of the view and fade toward their plain
 * colors. An endlessly repeating ValueAnimator drives each frame. Its listener moves every star,
 * drops stars that left the view, adds new ones until the target count is reached, and requests a
 * redraw. startAnimation sets that target to ten, and stopAnimation sets it to zero and empties
 * the list.
 */
package co.syvizo.m.alg.newword.stars;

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
import co.syvizo.m.alg.newword.NewItemAnimationView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StarAnimationView extends View implements NewItemAnimationView {

    private static final long TIME_INBETWEEN_CREATIONS = 250;
    /**
     * Passed to Star.createFlake as the depth, so a larger value narrows the launch angles; a
     * width of 1000 gives a limit of atan(500/5000), about 0.1 rad either side of center.
     */
    private static final int Y_OFFSET = 5000;
    private static final int NEW_WORD_STARS_AMOUNT = 10;

    private List<Integer> colors = new ArrayList<Integer>();
    private ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    private Matrix matrix = new Matrix();
    private int colorIndex;
    private int numberOfStars;
    private long lastStarCreated;
    private Bitmap starBitmap;
    private Paint starPaint;
    private Star lastStar;
    private long prevTime;
    private ArrayList<Star> stars = new ArrayList<Star>();

    public StarAnimationView(Context context) {
        super(context);
        init();
    }

    public StarAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StarAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Helper that creates a new star.
     * 
     */
    private Star createStar() {
        lastStar = Star.createFlake(getContext(), getWidth(), getHeight(), Y_OFFSET, getNextColor(), starBitmap,
                lastStar);
        return lastStar;
    }

    private int getNextColor() {
        // Cycles through the colors added in init in insertion order; the list must not be empty,
        // because the modulo by its size would throw.
        return colors.get(colorIndex++ % colors.size());
    }

    private void init() {
        // In the layout editor no bitmap, colors or frame listener are set up.
        if (isInEditMode()) {
            return;
        }

        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.star_76dp);

        colors.add(getResources().getColor(R.color.yellow_v4));
        colors.add(getResources().getColor(R.color.teal_v4));
        colors.add(getResources().getColor(R.color.pink_v4));
        colors.add(getResources().getColor(R.color.teal_medium_v4));

        starPaint = new Paint();
        starPaint.setDither(true);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final long newTime = System.currentTimeMillis();
                // Seconds since the previous frame, so star motion follows real time rather than
                // frame rate.
                float elapsedTime = (newTime - prevTime) / 1000.0f;
                prevTime = newTime;

                final Rect rect = new Rect();
                getDrawingRect(rect);
                for (Iterator<Star> it = stars.iterator(); it.hasNext();) {
                    final Star flake = it.next();

                    flake.updatePosition(elapsedTime, getHeight());
                    if (!flake.isInsight(rect)) {
                        it.remove();
                    }
                }
                // At most one star is added per frame, and only once 250 ms have passed since the
                // last one, so the tenth star appears no sooner than 2.25 s after the first.
                if (stars.size() < numberOfStars && lastStarCreated + TIME_INBETWEEN_CREATIONS < System.currentTimeMillis()) {
                    stars.add(createStar());
                    lastStarCreated = System.currentTimeMillis();
                }
                invalidate();
            }
        });
        // The animated value itself is unused; the endless repeat only keeps the listener firing
        // until end() is called.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000l);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // These caches are static and shared by every instance; createFlake refills them on
        // demand.
        Star.bitmapMapCache.clear();
        Star.colorFilterCache.clear();
        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);

        for (int i = 0; i < stars.size(); i++) {
            final Star flake = stars.get(i);

            // The first pass draws the tinted star at full opacity, and the untinted second pass
            // grows more opaque as the star rises. Its alpha is 255 minus sin(y/height·π/2)·255,
            // so it is 0 at the bottom edge and 255 − 180 = 75 at half height.
            starPaint.setAlpha((int) (255));
            starPaint.setColorFilter(flake.getColorFilter());

            // The two translations cancel out and place the bitmap's top-left corner at the star's
            // x and y.
            matrix.setTranslate(-flake.getWidth() / 2, -flake.getHeight() / 2);
            matrix.postTranslate(flake.getWidth() / 2 + flake.getX(), flake.getHeight() / 2 + flake.getY());
            c.drawBitmap(flake.getBitmap(), matrix, starPaint);

            starPaint.setColorFilter(null);
            starPaint.setAlpha(255 - (int) (flake.getAlpha() * 255));
            c.drawBitmap(flake.getBitmap(), matrix, starPaint);
        }

    }

    @Override
    public void startAnimation() {
        this.numberOfStars = NEW_WORD_STARS_AMOUNT;
        setVisibility(VISIBLE);
        animator.start();
    }

    @Override
    public void stopAnimation() {
        this.numberOfStars = 0;
        this.stars.clear();

        animator.end();
    }

}
