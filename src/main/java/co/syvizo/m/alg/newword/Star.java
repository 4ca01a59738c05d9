/*
 * Models one star of a rising burst. createFlake picks a random size, a speed that follows from
 * it, and a direction fanning out from a point below the spawn line, and takes scaled bitmaps and
 * tint filters from static caches shared by all stars. The view then calls updatePosition each
 * frame, uses isInsight to drop stars that left its bounds, and draws with the getters.
 */
package co.syvizo.m.alg.newword;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;

import co.syvizo.m.application.util.PixelUtils;

import java.util.HashMap;
import java.util.Map;

public class Star {
    private static final int WIDTH_MIN = 25;
    private static final int WIDTH_MAX = 50;

    private static final int SPEED_MIN = 100;
    private static final int SPEED_MAX = 200;

    private float x;
    private float y;
    private float alpha;
    private float angle;
    private float speed;
    private int width;
    private int height;
    private int color;
    private Bitmap bitmap;
    private ColorFilter colorFilter;

    /**
     * Line through (25, 100) and (50, 200), that is speed = 4 × width; it is fed the converted
     * width, so a star 40 units wide moves 160 units per second.
     */
    private static LinearInterpolator sizeSpeedInterpolator = new LinearInterpolator(WIDTH_MIN, SPEED_MIN, WIDTH_MAX, SPEED_MAX);
    /**
     * Keyed by width only, so each cached bitmap assumes the same source bitmap; the view clears
     * both caches when it is detached.
     */
    static Map<Integer, Bitmap> bitmapMapCache = new HashMap<Integer, Bitmap>();
    static Map<Integer, ColorFilter> colorFilterCache = new HashMap<Integer, ColorFilter>();

    static Star createFlake(Context context, float maxX, float startY, float yOffset, int color, Bitmap originalBitmap, Star lastStar) {
        Star star = new Star();
        star.color = color;
        star.width = PixelUtils.dpToPx_Y((int) (WIDTH_MIN + ((float) Math.random() * (WIDTH_MAX - WIDTH_MIN))), context);
        float hwRatio = (float) originalBitmap.getHeight() / originalBitmap.getWidth();
        star.height = (int) (star.width * hwRatio);
        star.alpha = 1f;
        star.y = startY;

        star.speed = sizeSpeedInterpolator.interpolate(star.width);

        // Half-angle of the fan: with maxX 1000 and yOffset 5000 it is atan(0.1), about 0.1 rad,
        // and x = maxX/2 + tan(angle) × yOffset then lands between 0 and maxX.
        double maxAngel = Math.atan(maxX / 2f / yOffset);
        // Redraws up to 50 more times while x is within a quarter of maxX of the previous star's
        // x; with no previous star the first draw is kept, and once the tries run out the last
        // draw stands.
        int maxTries = 50;
        do {
            star.angle = (float) (((Math.random() * 2d) - 1d) * maxAngel);
            star.x = (float) (maxX / 2f + Math.tan(star.angle) * yOffset);
        } while (lastStar != null && maxTries-- > 0 && Math.abs(lastStar.x - star.x) < maxX * 0.25);

        //resolve the color filter by color and the bitmap by size
        star.colorFilter = colorFilterCache.get(color);
        if (star.colorFilter == null) {
            // Multiplies each channel by the color and adds 1, tinting the source bitmap.
            star.colorFilter = new LightingColorFilter(color, 1);
            colorFilterCache.put(color, star.colorFilter);
        }

        star.bitmap = bitmapMapCache.get(star.width);
        if (star.bitmap == null) {
            star.bitmap = Bitmap.createScaledBitmap(originalBitmap, star.width, star.height, true);
            bitmapMapCache.put(star.width, star.bitmap);
        }
        return star;
    }

    /**
     * Alpha follows sin(y / maxY × π/2): 1 at y = maxY, about 0.71 at maxY/2, 0 at the top, and it
     * is held at 0 once y goes negative.
     */
    public void updatePosition(float deltaSec, int maxY) {
        float distanceTraveled = speed * deltaSec;
        // Moves up along the fixed angle; traced back by yOffset, the path passes through x =
        // maxX/2, so all stars fan out from one point below the spawn line.
        y -= distanceTraveled;
        x += Math.tan(angle) * distanceTraveled;

        //calculate interpolation value
        alpha = (float) Math.sin(y / maxY * Math.PI / 2d);
        if (alpha < 0) alpha = 0;
    }

    public boolean isInsight(Rect rect) {
        // Inclusive bounding-box overlap, so a star counts as visible until it has wholly left the
        // rect.
        return (x + width >= rect.left && y + height >= rect.top && x <= rect.right && y <= rect.bottom);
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

    private static class LinearInterpolator {
        private float m;
        private float n;

        public LinearInterpolator(float x1, float y1, float x2, float y2) {
            // Slope and intercept of the line through both points.
            m = (y2 - y1) / (x2 - x1);
            n = y1 - m * x1;
        }

        public float interpolate(float x) {
            return m * x + n;
        }
    }
}
