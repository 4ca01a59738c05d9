/*
 * A view that draws a stream of colored stars rising upward. An endlessly repeating ValueAnimator
 * acts as a frame tick. Each update moves every star by the wall-clock time since the last tick,
 * drops stars that have left the drawing rect, adds at most one star per 250 ms while below the
 * numberOfStars quota, and invalidates the view so onDraw paints the stars. startAnimation raises
 * the quota and starts the ticks; stopAnimation sets the quota to zero, clears the stars and ends
 * the animator, and detaching from the window also clears Star's shared caches.
 */
package co.syvizo.modules.puzzle.newword;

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
import co.syvizo.modules.log.LLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StarAnimationView extends View {

    private static final LLog LOG = LLog.getLogger(StarAnimationView.class);

    /**
     * The minimum gap in ms between two new stars; Y_OFFSET is passed to createFlake as the
     * distance of the fan origin below the view.
     */
    private static final long TIME_INBETWEEN_CREATIONS = 250;
    private static final int Y_OFFSET = 5000;

    private Paint starPaint;
    private Bitmap starBitmap;
    private int numberOfStars;
    private Star lastStar;
    private long lastStarCreated;
    private int colorIndex;
    private long prevTime;
    private ArrayList<Star> stars = new ArrayList<Star>();
    private List<Integer> colors = new ArrayList<Integer>();

    private ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    private Matrix matrix = new Matrix();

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

    private void init() {

        // In the layout editor nothing is loaded and no update listener is attached.
        if (isInEditMode()){
            return;
        }

        starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.i255_star_76dp);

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
                // Movement follows the elapsed real time, not the animator's fraction.
                float secs = (nowTime - prevTime) / 1000f;
                prevTime = nowTime;
                Rect viewRect = new Rect();
                getDrawingRect(viewRect);
                // Removing through the iterator allows removal while looping, which the list's own
                // remove would not allow here.
                Iterator<Star> iterator = stars.iterator();
                while (iterator.hasNext()) {
                    Star star = iterator.next();
                    star.updatePosition(secs, getHeight());
                    if (!star.isInsight(viewRect)) {
                        iterator.remove();
                    }
                }

                // At most one star is added per tick, and only after the 250 ms gap has passed.
                if (stars.size() < numberOfStars && lastStarCreated + TIME_INBETWEEN_CREATIONS < System.currentTimeMillis()) {
                    stars.add(createStar());
                    lastStarCreated = System.currentTimeMillis();
                }
                invalidate();
            }
        });
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // With infinite repeat, the 3000 ms duration only sets the cycle length; the ticks
        // continue until end() is called.
        animator.setDuration(3000);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        for (int i=0;i<stars.size();i++) {
            Star flake = stars.get(i);

            // Each star is drawn twice. The first pass draws it tinted at full opacity. The second
            // pass draws it untinted with opacity 255 − 255·alpha, so a star at the bottom (alpha
            // 1) shows only the tint, and alpha 0.5 overlays the untinted image at 128.
            starPaint.setAlpha(255);
            starPaint.setColorFilter(flake.getColorFilter());
            // The centring translation and the one after it add up to a move by (x, y), which puts
            // the bitmap's top-left corner at the star's position.
            matrix.setTranslate(-flake.getWidth()/2, -flake.getHeight()/2);
            matrix.postTranslate(flake.getWidth()/2 + flake.getX(), flake.getHeight()/2 + flake.getY());
            canvas.drawBitmap(flake.getBitmap(), matrix, starPaint);

            starPaint.setColorFilter(null);
            starPaint.setAlpha(255 - (int) (255 * flake.getAlpha()));
            canvas.drawBitmap(flake.getBitmap(), matrix, starPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // These caches are static, so clearing them affects every view that uses Star.
        Star.bitmapMapCache.clear();
        Star.colorFilterCache.clear();
        stopAnimation();
    }

    public void startAnimation(int numberOfStars) {
        // The quota adds up across calls, and stars appear gradually at one per 250 ms.
        this.numberOfStars += numberOfStars;
        animator.start();
    }

    public void stopAnimation() {
        numberOfStars = 0;
        stars.clear();
        animator.end();
    }

    private Star createStar() {
        // The view's width and height are the ranges, so each star starts at the bottom edge and
        // can start anywhere across the width.
        lastStar = Star.createFlake(getContext(), getWidth(), getHeight(), Y_OFFSET, getNextColor(),
                starBitmap, lastStar);
        return lastStar;
    }

    private int getNextColor() {
        // Cycles through the four colors in order: yellow, teal, pink, indigo.
        return colors.get(colorIndex++ % colors.size());
    }
}
