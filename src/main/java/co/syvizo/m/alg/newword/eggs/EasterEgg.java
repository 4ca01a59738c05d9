/*
 * Models one square sprite that rises from the bottom edge along a straight, slightly slanted path
 * and fades near the top. createFlake picks a random size, derives speed from it, chooses a launch
 * angle and reuses scaled bitmaps and colour filters from two static caches. updatePosition then
 * advances the sprite each frame, and isInsight reports whether it still overlaps the visible
 * rectangle.
 */
package co.syvizo.m.alg.newword.eggs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;

import java.util.HashMap;
import java.util.Map;

public class EasterEgg {

    public static final LLog LOG = LLogImpl.getLogger(EasterEgg.class, true);

    private int color;

    private ColorFilter colorFilter;

    private int width;
    private int height;

    private float x;
    private float y;

    private float alpha;

    private float speed;

    private float angle;

    private Bitmap bitmap;
    /**
     * Static and keyed by pixel width, so every view shares these until they are cleared.
     */
    static Map<Integer, Bitmap> bitmapMapCache = new HashMap<Integer, Bitmap>();
    static Map<Integer, ColorFilter> colorFilterCache = new HashMap<Integer, ColorFilter>();

    /**
     * A straight line through (x1, y1) and (x2, y2); x1 must differ from x2, since the slope
     * divides by their difference.
     */
    private static class LinearInterpolator {
        private float slope, intercept;

        public LinearInterpolator(float x1, float y1, float x2, float y2) {
            slope = (y2 - y1) / (x2 - x1);
            intercept = y1 - slope * x1;
        }

        public float interpolate(float x_o) {
            return slope * x_o + intercept;
        }
    }

    private static final int WIDTH_MIN = 50;
    private static final int WIDTH_MAX = 100;
    private static final int SPEED_MIN = 100;
    private static final int SPEED_MAX = 200;


    /**
     * The slope is (200-100)/(100-50) = 2 and the intercept is 0, so speed is twice the width: a
     * 75 px wide egg rises at 150 px per second.
     */
    private static LinearInterpolator sizeSpeedInterpolator =
            new LinearInterpolator(WIDTH_MIN / 1f, SPEED_MIN / 1f, WIDTH_MAX / 1f, SPEED_MAX / 1f);

    static EasterEgg createFlake(Context context, float screenWidth, float screenHeight, float initialVerticalDistance,
                                        int color, Bitmap originalBitmap, EasterEgg previous) {
        EasterEgg flake = new EasterEgg();
        flake.color = color;

        // create a randomly sized flake
        flake.width = PixelUtils.dpToPx_Y((int) ((float) Math.random() * (WIDTH_MAX - WIDTH_MIN) + WIDTH_MIN), context);
        float hwRatio = 1f;
        LOG.v("originalBitmap hwRatio: " + hwRatio);
        flake.height = (int) (flake.width * hwRatio);
        flake.alpha = 1;

        // Starts at the bottom edge; updatePosition lowers y, so the egg moves upward.
        flake.y = screenHeight;
        flake.speed = sizeSpeedInterpolator.interpolate(flake.width);

        float xRange = screenWidth / 2;

        // This is the half-angle of a cone seen from initialVerticalDistance below. With
        // screenWidth 1000 and distance 5000 it is atan(0.1) ≈ 0.0997 rad, and tan of any angle
        // within that range times 5000 stays within ±500, so the start x falls in 0..1000.
        double perspectiveAngle = Math.atan(xRange / initialVerticalDistance);
        // The loop redraws while x is within a quarter screen width of the previous egg's x, for
        // up to 50 retries (51 draws), then keeps the last draw even if it is close.
        int maxAttempts = 50;
        do {
            flake.angle = (float) (((Math.random() * 2) - 1) * perspectiveAngle);
            flake.x = (float) (screenWidth / 2 + Math.tan(flake.angle) * initialVerticalDistance);
        } while (previous != null
                && Math.abs(previous.x - flake.x) < screenWidth * .25 && maxAttempts-- > 0);
        flake.colorFilter = colorFilterCache.get(color);
        if (flake.colorFilter == null) {
            // Multiplies the bitmap's colour channels by color; one filter per colour value is
            // kept.
            flake.colorFilter = new LightingColorFilter(color, 1);
            colorFilterCache.put(color, flake.colorFilter);
        }

        flake.bitmap = bitmapMapCache.get(flake.width);
        if (flake.bitmap == null) {
            flake.bitmap = Bitmap.createScaledBitmap(originalBitmap, flake.width, flake.height, true);
            bitmapMapCache.put(flake.width, flake.bitmap);
        }

        return flake;
    }

    public float getAlpha() {
        return alpha;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getColor() {
        return color;
    }

    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * An overlap test of the egg's box against screenRect; touching edges count as in sight, and
     * once y + height falls below top it returns false.
     */
    public boolean isInsight(Rect screenRect) {
        return (x + width >= screenRect.left && y + height >= screenRect.top
                && x <= screenRect.right && y <= screenRect.bottom);
    }

    /**
     * The height parameter is the view height and shadows the egg's own height field.
     */
    public void updatePosition(float secondsSinceLastUpdate, int height) {
        float drop = speed * secondsSinceLastUpdate;
        y -= drop;
        x = (float) (drop * Math.tan(angle) + x);
        // Fades with height: alpha is 1 at y = height, sin(π/4) ≈ 0.71 halfway and 0 at the top,
        // and is clamped to 0 once y goes negative.
        alpha = (float) Math.sin(y / height * Math.PI / 2);
        if (alpha < 0) {
            alpha = 0;
        }
    }
}
