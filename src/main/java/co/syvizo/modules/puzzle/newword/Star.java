/*
 * Models one star sprite that rises from the bottom of a view. createFlake picks a random width,
 * takes the height from the source bitmap's aspect ratio and derives the speed from the width. It
 * chooses an angle so that the paths fan out as if from a point Y_OFFSET below the bottom centre,
 * and takes a color filter and a scaled bitmap from two static caches. updatePosition moves the
 * star upward along its angle and recomputes its alpha, and isInsight tells the view when to drop
 * the star.
 */
package co.syvizo.modules.puzzle.newword;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;

import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.PixelConverterUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A single star animated by StarAnimationView.
 */
public class Star {

    private static final LLog LOG = LLog.getLogger(Star.class);

    /**
     * Width bounds are in dp and are converted to pixels in createFlake; speed is distance per
     * second of dt.
     */
    private static final int WIDTH_MIN = 25;
    private static final int WIDTH_MAX = 50;
    private static final int SPEED_MIN = 100;
    private static final int SPEED_MAX = 200;

    private static class LinearInterpolator {

        private float slope, intercept;

        public LinearInterpolator(float x1, float y1, float x2, float y2) {
            slope = (y2 - y1) / (x2 - x1);
            intercept = y1 - slope * x1;
        }

        public float interpolate(float x) {
            return slope * x + intercept;

        }
    }

    private int width;
    private int height;
    private float y;

    /**
     * These caches are shared by all stars and views and are keyed by pixel width and by color;
     * StarAnimationView clears them when it is detached.
     */
    static Map<Integer, Bitmap> bitmapMapCache = new HashMap<Integer, Bitmap>();
    static Map<Integer, ColorFilter> colorFilterCache = new HashMap<Integer, ColorFilter>();

    private Bitmap bitmap;
    private float speed;
    private float alpha;
    private float x;
    private float angle;
    private int color;
    private ColorFilter colorFilter;

    public void updatePosition(float dt, int height) {
        float offset = dt * speed;
        // Y shrinks, so the star moves up, and x shifts by tan(angle) for each unit it climbs,
        // which keeps it on a straight line from the fan origin.
        y -= offset;
        x += Math.tan(angle) * offset;
        // alpha = sin(y / height * π/2): it is 1 at the bottom (y = height), 0.5 at y = height/3
        // and 0 at the top, and it is clamped to 0 above the top.
        alpha = (float) Math.sin(y / height * Math.PI / 2);
        if (alpha < 0) {
            alpha = 0;
        }
    }

    public boolean isInsight(Rect screenBounds) {
        // The star's box overlaps the rect if any edge touches or crosses it, with inclusive
        // bounds.
        if (x + width >= screenBounds.left && y + height >= screenBounds.top && x <= screenBounds.right && y <= screenBounds.bottom) {
            return true;
        }
        return false;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getAlpha() {
        return alpha;
    }

    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    public int getColor() {
        return color;
    }

    /**
     * Speed is a line through (25, 100) and (50, 200): slope 4 and intercept 0, so speed = 4 ×
     * width. For example, width 30 gives 120.
     */
    private static LinearInterpolator sizeSpeedInterpolator = new LinearInterpolator(WIDTH_MIN, SPEED_MIN, WIDTH_MAX, SPEED_MAX);

    static Star createFlake(Context context, float xRange, float yRange, float yOffset, int color, Bitmap originalBitmap, Star lastCreatedStar) {
        Star snow = new Star();
        snow.color = color;
        // A random dp width in [25, 50), converted to pixels.
        snow.width = PixelConverterUtils.dpToPx_Y((int) (WIDTH_MIN + (float) Math.random() * (WIDTH_MAX - WIDTH_MIN)), context);
        // The height keeps the source bitmap's aspect ratio; for a square source it equals the
        // width.
        snow.height = (int) (snow.width * ((float) originalBitmap.getHeight() / originalBitmap.getWidth()));
        snow.alpha = 1;
        snow.y = yRange;
        snow.speed = sizeSpeedInterpolator.interpolate(snow.width);
        // This max angle keeps the start x inside [0, xRange], because tan(±maxAngel) * yOffset =
        // ±xRange/2. For example, xRange 1000 with yOffset 5000 gives atan(0.1) ≈ 0.0997 rad.
        double maxAngel = Math.atan(xRange / 2 / yOffset);
        int maxTries = 50;
        while (true) {
            snow.angle = (float) ((Math.random() * 2 - 1) * maxAngel);
            snow.x = (float) (xRange / 2 + Math.tan(snow.angle) * yOffset);

            // A start x closer than a quarter of the range to the previous star's x is retried.
            // After about fifty failed tries, the last candidate is kept anyway.
            if (!(lastCreatedStar != null && Math.abs(lastCreatedStar.x - snow.x) < xRange * 0.25)) {
                break;
            }
            if (maxTries-- <= 0) {
                // Always break out when there are too many tries
                break;
            }
        }
        snow.colorFilter = colorFilterCache.get(color);
        if (snow.colorFilter == null) {
            snow.colorFilter = new LightingColorFilter(color, 1);
            colorFilterCache.put(color, snow.colorFilter);
        }

        // The bitmap cache is keyed only by width, so a cached bitmap of that width is reused even
        // if originalBitmap differs.
        snow.bitmap = bitmapMapCache.get(snow.width);
        if (snow.bitmap == null) {
            snow.bitmap = Bitmap.createScaledBitmap(originalBitmap, snow.width, snow.height, true);
            bitmapMapCache.put(snow.width, snow.bitmap);
        }
        return snow;
    }
}
