package co.syvizo.alg.newword;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;

import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.ui.utils.PixelUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Represent a single asset within the animation
 */
public class Star {

    private final static LLog LOG = LLogImpl.getLogger(Star.class);

    private final static int WIDTH_MIN = 25;
    private final static int WIDTH_MAX = 50;

    private final static int SPEED_MIN = 100;
    private final static int SPEED_MAX = 200;

    /**
     * Line through (25, 100) and (50, 200): slope 4 and intercept 0, so speed is always 4 times
     * the width passed in.
     */
    private static LinearInterpolator sizeSpeedInterpolator = new LinearInterpolator(WIDTH_MIN, SPEED_MIN, WIDTH_MAX, SPEED_MAX);
    private int width;
    private float speed;

    private float angle;

    private int height;

    private float x;
    private float y;

    private float alpha;

    private int color;
    private Bitmap bitmap;
    private ColorFilter colorFilter;

    static Map<Integer, Bitmap> bitmapMapCache = new HashMap<Integer, Bitmap>();
    static Map<Integer, ColorFilter> colorFilterCache = new HashMap<Integer, ColorFilter>();

    /**
     * Creates a new Star at the bottom of the view port
     * @param context Context used for the pixel conversion
     * @param viewPortWidth Width of the view port
     * @param viewPortHeight Height of the view port, used as start Y-Coordinate
     * @param inputHeight Distance used to compute the flight angle
     * @param color Color
     * @param originalBitmap Bitmap to scale for the star
     * @param lastCreatedFlake Previously created star, may be null
     */
    static Star createFlake(Context context, float viewPortWidth, float viewPortHeight, float inputHeight, int color,
                            Bitmap originalBitmap, Star lastCreatedFlake) {

        Star star = new Star();

        star.color = color;

        // Random dp width in [25, 50), truncated to int and then converted to pixels. The pixel
        // value also keys the bitmap cache.
        star.width = PixelUtils.dpToPx_Y((int)(WIDTH_MIN + ((float)Math.random() * (WIDTH_MAX-WIDTH_MIN))), context);

        float hwRatio = (float) originalBitmap.getHeight() / originalBitmap.getWidth();
        star.height = (int) (star.width * hwRatio);

        star.alpha = 1f;
        // Stars start at the bottom edge and move upward, so y decreases over time.
        star.y = viewPortHeight;
        star.speed = sizeSpeedInterpolator.interpolate(star.width);

        //Use trig to determine the maximum angle of the flight path.
        double maxSlope = viewPortWidth / 2f / inputHeight;
        double maxAngle = Math.atan(maxSlope);
        // Allows up to 50 retries to place the star at least a quarter of the viewport width from
        // the previous star. After that the last candidate is kept, even if it is too close.
        int tries = 50;
        while (true) {
            //x is randomly distributed between the angled sides of the triangle,
            //starting from the horizontal center.
            star.angle = (float) (((Math.random() * 2) - 1) * maxAngle);
            star.x = (float) (viewPortWidth / 2. + Math.tan(star.angle) * inputHeight);

            //Flakes should not be generated close to one another - they should be spaced out fairly evenly.
            if (lastCreatedFlake != null && Math.abs(lastCreatedFlake.x - star.x) < viewPortWidth * .25) { //if the flakes appear too close, reposition it. No more than 50 tries.
                if (tries-- > 0)
                    continue;
                else
                    break;
            } else
                break;
        }

        // Filters are shared per color across all stars. The view clears this static cache on
        // detach.
        star.colorFilter = colorFilterCache.get(color);
        if(star.colorFilter == null) {
            // Multiplies RGB by the given color and adds 1.
            star.colorFilter = new LightingColorFilter(color, 1);
            colorFilterCache.put(color, star.colorFilter);
        }

        // Keyed by width alone. Height comes from width and the source bitmap, so this holds only
        // while every star uses the same source bitmap.
        star.bitmap = bitmapMapCache.get(star.width);
        if(star.bitmap == null) {
            star.bitmap = Bitmap.createScaledBitmap(originalBitmap, star.width, star.height, true);
            bitmapMapCache.put(star.width, star.bitmap);
        }

        return star;
    }

    /**
     * Update the stars position
     * @param elapsedSeconds Elapsed seconds since last update
     * @param rangeY Range in Y to animate
     */
    public void updatePosition(float elapsedSeconds, int rangeY) {
        // x advances by tan(angle) per unit of rise, which keeps the star on its straight ray from
        // the center.
        float dy = (speed * elapsedSeconds);
        this.y -= dy;

        //Use sine for a nice fade out near the top, where the flakes fade to transparent.
        this.x += Math.tan(angle) * dy;
        // Alpha is 1 at y == rangeY (bottom) and 0 at y == 0 (top). For example, halfway up gives
        // sin(pi/4), about 0.707. Above the top, sine goes negative, so it is clamped to 0.
        this.alpha = (float) (Math.sin(this.y / rangeY * Math.PI / 2));
        if (this.alpha < 0)
            this.alpha = 0;
    }

    /**
     * Whether or not this flake is inside the visible rectangle.
     *
     * @param viewRect Visible rectangle
     * @return true if the flake overlaps the rectangle
     */
    public boolean isInsight(Rect viewRect) {

        // Returns false once the star lies wholly left of, above, right of or below the rect.
        // Touching an edge still counts as inside.
        return this.x + this.width < viewRect.left
                || this.y + this.height < viewRect.top
                || this.x > viewRect.right
                || this.y > viewRect.bottom ? false : true;
    }

    /**
     * Getter for {@link #width}
     * @return Width of star in pixel
     */
    public int getWidth() {
        return width;
    }

    /**
     * Getter for {@link #height}
     * @return Height of star in pixel
     */
    public int getHeight() {
        return height;
    }

    /**
     * Getter for {@link #bitmap}
     * @return Related Bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Getter for {@link #x}
     * @return X coordinate in pixel
     */
    public float getX() {
        return x;
    }

    /**
     * Getter for {@link #y}
     * @return Y coordinate in pixels
     */
    public float getY() {
        return y;
    }

    /**
     * Getter for {@link #alpha}
     * @return Alphachannel of Star
     */
    public float getAlpha() {
        return alpha;
    }

    /**
     * Getter for {@link #colorFilter}
     * @return Stored Color as Filter
     * @see ColorFilter
     */
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    /**
     * Getter for {@link #color}
     * @return Stored RGB Color as int
     */
    public int getColor() {
        return color;
    }

    /**
     * Straight line through two points. Both points need different x values, since the slope
     * divides by their difference.
     */
    private static class LinearInterpolator {

        private float slope;
        private float intercept;

        /**
         * Master constructor
         * @param x X-Value from first feature vector
         * @param y Y-Value from first feature vector
         * @param x1 X-Value from second feature vector
         * @param y1 Y-Value from second feature vector
         */
        public LinearInterpolator(float x, float y, float x1, float y1) {
            slope = (y1 - y) / (x1 - x);
            intercept = y - slope * x;
        }

        /**
         * Interpolate the data by creating a linear function between
         * the first feature vector and the second feature vector
         * @param x X-Value of the interpolated coordinate
         * @return Y-Value of the interpolated coordinate
         */
        public float interpolate(float x) {
            return slope * x + intercept;
        }
    }
}
