/*
 * Process-wide singleton holding one ARGB_8888 bitmap for the dimmer. The bitmap is reused while
 * the requested size matches and replaced when the size changes. recycle frees it, so the next
 * request allocates a new one.
 */
package co.syvizo.m.boarding.bubbles.views;

import android.graphics.Bitmap;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum BubblesDimmerBitmapCache {

    INSTANCE;

    private final static LLog LOG = LLogImpl.getLogger(BubblesDimmerBitmapCache.class, true);

    private Bitmap cachedBitmap;

    private Bitmap createBitmap(int width, int height) {
        LOG.v("createBitmap(" + width + "," + height + ")");
        // ARGB_8888 takes 4 bytes per pixel, so 1080x1920 needs about 8.3 MB.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public Bitmap getBitmapFor(int width, int height) {
        if (cachedBitmap != null) {
            // Example: a cached 1080x1920 bitmap is returned for a 1080x1920 request, but a
            // request for 1080x1800 allocates a new one.
            if (cachedBitmap.getHeight() != height ||
                    cachedBitmap.getWidth() != width) {
                LOG.d("width/height != cached.width/height" + " | width " + width + " | height " + height);
                cachedBitmap = createBitmap(width, height);
            } else {
                LOG.v("return from cache");
            }
        } else {
            cachedBitmap = createBitmap(width, height);
        }

        return cachedBitmap;
    }

    public void recycle() {
        if (cachedBitmap != null) {
            LOG.i("Recycle bitmap.");
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

}
