package co.syvizo.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that knows whether the bitmap cache still holds it; BitmapCache tells it when
 * its entry leaves the cache.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private boolean cached;

    public RecyclingBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public synchronized void setIsCached(boolean isCached) {
        this.cached = isCached;
    }

    public synchronized boolean isCached() {
        return cached;
    }
}
