/*
 * Once started, an endlessly repeating ValueAnimator drives a per-frame listener. The listener
 * advances every EasterEgg, drops those no longer inside the drawing rectangle, adds a new egg at
 * most every 250 ms while fewer than numberOfStars exist, and invalidates so onDraw paints the
 * rest. New eggs cycle through sixteen decoded bitmaps and four colours in fixed order, and each
 * is placed relative to the previous one. startAnimation raises the egg limit to 10 and starts the
 * animator; stopAnimation sets the limit to 0, clears the list and ends the animator.
 */
package co.syvizo.m.alg.newword.eggs;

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
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EasterEggAnimationView extends View implements NewItemAnimationView {

    private static final int NEW_WORD_STARS_AMOUNT = 10;
    /**
     * Passed as initialVerticalDistance: the larger it is, the narrower the spread of launch
     * angles, so eggs rise more nearly straight up.
     */
    private static final int Y_OFFSET = 5000;
    private static final long TIME_INBETWEEN_CREATIONS = 250;
    public static final LLog LOG = LLogImpl.getLogger(EasterEggAnimationView.class, true);

    /**
     * Handed to each new egg as its previous egg, so consecutive eggs start a quarter width apart
     * whenever the retry budget finds such a spot.
     */
    private EasterEgg lastEgg;

    private Paint starPaint;
    /**
     * The cap on live eggs; it stays 0 until startAnimation, so the listener spawns nothing before
     * then.
     */
    private int numberOfStars;
    private ArrayList<EasterEgg> easterEggs = new ArrayList<>();
    private int colorIndex;
    private List<Integer> colors = new ArrayList<>();
    private long lastStarCreated;
    private ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    private Matrix matrix = new Matrix();
    private Bitmap easterEggBitmapA;
    private Bitmap easterEggBitmapB;
    private Bitmap easterEggBitmapC;
    private Bitmap easterEggBitmapD;
    private Bitmap easterEggBitmapE;
    private Bitmap easterEggBitmapF;
    private Bitmap easterEggBitmapG;
    private Bitmap easterEggBitmapH;
    private Bitmap easterEggBitmapI;
    private Bitmap easterEggBitmapJ;
    private Bitmap easterEggBitmapK;
    private Bitmap easterEggBitmapL;
    private Bitmap easterEggBitmapM;
    private Bitmap easterEggBitmapN;
    private Bitmap easterEggBitmapO;
    private Bitmap easterEggBitmapP;
    private int easterEggIndex;

    public EasterEggAnimationView(Context context) {
        super(context);
        init();
    }

    public EasterEggAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasterEggAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private EasterEgg createEgg() {
        lastEgg = EasterEgg.createFlake(getContext(), getWidth(), getHeight(),
                Y_OFFSET, getNextColor(), getNextEgg(), lastEgg);

        return lastEgg;
    }

    private int getNextColor() {
        // Round-robin over the colour list: successive calls use index 0, 1, 2, 3, 0 and so on.
        return colors.get((colorIndex++) % colors.size());
    }

    private Bitmap getNextEgg() {
        // Cycles A..P: counter values 0, 16 and 32 reach A through default, and 15 gives P.
        switch ((easterEggIndex++ % 16)) {

            case 15:
                return easterEggBitmapP;
            case 14:
                return easterEggBitmapO;
            case 13:
                return easterEggBitmapN;
            case 12:
                return easterEggBitmapM;
            case 11:
                return easterEggBitmapL;
            case 10:
                return easterEggBitmapK;
            case 9:
                return easterEggBitmapJ;
            case 8:
                return easterEggBitmapI;
            case 7:
                return easterEggBitmapH;
            case 6:
                return easterEggBitmapG;
            case 5:
                return easterEggBitmapF;
            case 4:
                return easterEggBitmapE;
            case 3:
                return easterEggBitmapD;
            case 2:
                return easterEggBitmapC;
            case 1:
                return easterEggBitmapB;
            default:
                return easterEggBitmapA;
        }
    }

    private void init() {
        // The layout preview returns before any loading, so no bitmaps, colours, paint or animator
        // listener are set up there.
        if (isInEditMode()) return;

        // Ids 0..15 are all in range, so getById returns the constants in declaration order and
        // never falls back to a random one.
        easterEggBitmapA = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(0).resId);
        easterEggBitmapB = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(1).resId);
        easterEggBitmapC = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(2).resId);
        easterEggBitmapD = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(3).resId);
        easterEggBitmapE = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(4).resId);
        easterEggBitmapF = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(5).resId);
        easterEggBitmapG = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(6).resId);
        easterEggBitmapH = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(7).resId);
        easterEggBitmapI = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(8).resId);
        easterEggBitmapJ = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(9).resId);
        easterEggBitmapK = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(10).resId);
        easterEggBitmapL = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(11).resId);
        easterEggBitmapM = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(12).resId);
        easterEggBitmapN = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(13).resId);
        easterEggBitmapO = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(14).resId);
        easterEggBitmapP = BitmapFactory.decodeResource(getResources(), EasterEggIdent.getById(15).resId);

        colors.add(getResources().getColor(R.color.yellow_v4));
        colors.add(getResources().getColor(R.color.teal_v4));
        colors.add(getResources().getColor(R.color.pink_v4));
        colors.add(getResources().getColor(R.color.grey_dark_v4));

        starPaint = new Paint();
        starPaint.setDither(true);

        // Runs on every animation frame; the animated fraction is ignored, and wall-clock time
        // drives movement instead.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long nowtime = System.currentTimeMillis();
                // Seconds since the previous frame, e.g. 16 ms gives 0.016, so egg speed stays in
                // pixels per second whatever the frame rate.
                float secondsSinceLastFrame = ((float) (nowtime - prevTime)) / 1000f;
                prevTime = nowtime;
                Rect frame = new Rect();
                getDrawingRect(frame);
                // Iterator.remove keeps removal legal mid-loop; removing through the list here
                // would throw ConcurrentModificationException.
                for (Iterator<EasterEgg> iter = easterEggs.iterator(); iter.hasNext(); ) {
                    EasterEgg flake = iter.next();
                    flake.updatePosition(secondsSinceLastFrame, EasterEggAnimationView.this.getHeight());
                    if (!flake.isInsight(frame)) {
                        iter.remove();
                    }
                }

                // Spawns at most one egg per frame, and only after 250 ms have passed since the
                // last spawn, so the tenth egg arrives about 2.25 s after the first.
                if (easterEggs.size() < numberOfStars &&
                        lastStarCreated + TIME_INBETWEEN_CREATIONS < System.currentTimeMillis()) {
                    easterEggs.add(createEgg());
                    lastStarCreated = System.currentTimeMillis();
                }

                invalidate();
            }
        });

        // The infinite repeat keeps frame callbacks coming until end(); the 3000 ms duration only
        // sets the cycle length of the unused fraction.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
    }

    private long prevTime;
    /**
     * True only while the current time is before a fixed epoch-millisecond cutoff; it logs that
     * cutoff on each call.
     */
    public static boolean shouldShowInsteadOfStars() {
        LOG.i("shouldShowInsteadOfStars() will show until: " + TimeValueUtils.getForTimestamp_ShortDateTimeString(1459202399000L));

        if (System.currentTimeMillis() < 1459202399000L) {
            return true;
        }

        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clear the shared bitmap and color filter caches
        EasterEgg.bitmapMapCache.clear();
        EasterEgg.colorFilterCache.clear();

        stopAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < easterEggs.size(); i++) {
            EasterEgg star = easterEggs.get(i);
            // The first pass draws the bitmap fully opaque.
            starPaint.setAlpha(255);
            // Translating by minus half the size, then by half the size plus the position, places
            // the bitmap's top-left at (x, y); the halves use integer division.
            matrix.setTranslate(-star.getWidth() / 2, -star.getHeight() / 2);
            matrix.postTranslate(star.getWidth() / 2 + star.getX(), star.getHeight() / 2 + star.getY());
            canvas.drawBitmap(star.getBitmap(), matrix, starPaint);
            starPaint.setColorFilter(null);
            // The second pass draws the bitmap again with no colour filter and an alpha inverse to
            // the egg's fade: egg alpha 0.7 gives 255 - 178 = 77.
            starPaint.setAlpha(255 - (int) (star.getAlpha() * 255));
            canvas.drawBitmap(star.getBitmap(), matrix, starPaint);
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
        // A zero limit plus an empty list leaves nothing to draw; visibility is left as it is.
        this.numberOfStars = 0;
        easterEggs.clear();
        animator.end();
    }
}
