package co.syvizo.m.alg.newword.stars;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;

import co.syvizo.m.application.util.PixelUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A single star that rises from the bottom of the view along a straight line at a fixed angle,
 * fading as it nears the top.
 */
public class Star {

    private static final int WIDTH_MAX = 50;
    private static final int WIDTH_MIN = 25;
    private static final int SPEED_MAX = 200;
    private static final int SPEED_MIN = 100;

    /**
     * Shared by all stars. Scaled bitmaps are keyed by pixel width and filters by color.
     * StarAnimationView clears both on detach.
     */
    static Map<Integer, Bitmap> bitmapMapCache = new HashMap<Integer, Bitmap>();
    static Map<Integer, ColorFilter> colorFilterCache = new HashMap<Integer, ColorFilter>();

    /**
     * Maps width 25..50 to speed 100..200. That gives slope 4 and intercept 0, so width 30 gives
     * speed 120. The input is the pixel width, so inputs past 50 give speeds past 200.
     */
    private static LinearInterpolator sizeSpeedInterpolator = new LinearInterpolator(
            WIDTH_MIN, SPEED_MIN, WIDTH_MAX, SPEED_MAX);

    private float alpha;
    private float angle;
    private Bitmap bitmap;
    private int color;
    private ColorFilter colorFilter;
    private int height;
    private float speed;
    private int width;

    private float x;
    private float y;

    /**
     * Factory for creating stars. Picks a random size and a random angle,
     * retrying the angle so the new star does not start too close to the previous one.
     *
     * @param width width of the view
     * @param height start y position
     * @param depth distance used to derive the angle range
     * @param previousStar the star created before, may be null
     * @return the new star
     */
    static Star createFlake(Context context, float width, float height, float depth, int color, Bitmap bitmap, Star previousStar) {
        Star flake = new Star();



        flake.color = color;
        // Math.random() is in [0,1), so the truncated dp width is 25..49 before it is converted to
        // pixels.
        flake.width = PixelUtils.dpToPx_Y((int) (((float) Math.random()) * (WIDTH_MAX - WIDTH_MIN) + WIDTH_MIN), context);
        flake.height = (int) (((float) bitmap.getHeight() / bitmap.getWidth()) * flake.width);

        flake.alpha = 1.0f;
        flake.y = height;
        flake.speed = sizeSpeedInterpolator.interpolate(flake.width);

        // This is the angle to either edge as seen from a point depth below the center. For
        // example, width 1000 and depth 5000 give atan(0.1) ≈ 0.0997 rad, so x spans 0..width.
        double angleLimit = Math.atan((width / 2.0f) / depth);

        // The loop tries about 51 angles to keep x at least a quarter width from the previous
        // star. After that the last angle is kept anyway.
        int iterations = 50;
        do {
            flake.angle = (float) ((Math.random() * 2 - 1) * angleLimit);
            flake.x = (float) ((width / 2.0f + Math.tan(flake.angle) * depth));
        } while (previousStar != null && Math.abs(previousStar.x - flake.x) < width * 0.25 && iterations-- > 0);

        // The filter multiplies the bitmap's RGB by the color's channels and adds 0x01.
        flake.colorFilter = colorFilterCache.get(color);
        if (flake.colorFilter == null) {
            flake.colorFilter = new LightingColorFilter(color, 0x01);

            colorFilterCache.put(color, flake.colorFilter);
        }

        // Keyed only by width, so every star of the same width reuses the first scaled bitmap.
        flake.bitmap = bitmapMapCache.get(flake.width);
        if(flake.bitmap == null) {
            flake.bitmap = Bitmap.createScaledBitmap(bitmap, flake.width,
                    (int) flake.height, true);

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
     * True while the star's box overlaps rect at all. Edges are inclusive.
     */
    public boolean isInsight(Rect rect) {
        return x + width >= rect.left
                && y + height >= rect.top
                && x <= rect.right
                && y <= rect.bottom;

    }

    /**
     * Moving up by dy while shifting x by dy*tan(angle) keeps the star on its start ray.
     */
    public void updatePosition(float elapsedTime, int height) {

        float dy = speed * elapsedTime;

        y -= dy;
        x += dy * Math.tan(angle);

        // Alpha is 1 at the bottom and 0 at the top. For example, y = height/2 gives sin(pi/4) ≈
        // 0.71. Above the top the sine is negative, so it is clamped.
        alpha = (float)Math.sin(y / height * Math.PI/2);

        if (alpha < 0) alpha = 0;
    }

    private static class LinearInterpolator {
        private float intercept;
        private float slope;

        /**
         * Construct a linear interpolator between two points.
         */
        public LinearInterpolator(float in_min, float out_min, float in_max, float out_max) {
            // Slope and intercept of the line through (in_min,out_min) and (in_max,out_max).
            slope = (out_max - out_min) / (in_max - in_min);
            intercept = out_min - slope * in_min;
        }

        /**
         * Calculates a value that lies on a line by utilizing the given input.
         * 
         * @param input The input value. Note that the input value does not
         *            get pinned if it ends up outside the interval.
         * @return The output value that corresponds to the input value, based
         *         on the line.
         */
        public float interpolate(float input) {
            return slope * input + intercept;
        }
    }

}
