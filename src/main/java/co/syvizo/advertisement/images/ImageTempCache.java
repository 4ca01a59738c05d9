/*
 * Holds a bitmap through a soft reference, so the garbage collector may reclaim it under memory
 * pressure and getStoredImage then returns null.
 */
package co.syvizo.advertisement.images;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public final class ImageTempCache {

    private SoftReference<Bitmap> bitmapReference;

    public ImageTempCache(Bitmap bitmap) {
        bitmapReference = new SoftReference<Bitmap>(bitmap);
    }

    public Bitmap getStoredImage() {
        return bitmapReference.get();
    }

    /**
     * Recycles the bitmap to free its pixels, then drops the reference; a second call does
     * nothing.
     */
    public void clearBitmap() {
        if (bitmapReference != null) {
            if (bitmapReference.get() != null) {
                bitmapReference.get().recycle();
            }
            bitmapReference.clear();
            bitmapReference = null;
        }
    }

}
