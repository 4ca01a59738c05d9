/*
 * Keeps decoded lockscreen background bitmaps in one process-wide LruCache keyed by file path, so
 * repeated requests for the same file skip decoding. getCachedBackground looks a path up, decodes
 * the file on a miss and stores the result. The cache itself is created lazily by the first store
 * and sized to that bitmap. clearCache drops the whole cache, so the next stored bitmap sizes a
 * fresh one.
 */
package co.syvizo.m.addons.impl.lock;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.BitmapCompat;
import android.util.LruCache;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Easy access to get a custom background from.
 * Loaded files will be cached, and the cache will be cleared if the user selected a new file.
 */
class LockscreenBackgroundCache {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenBackgroundCache.class, true);

    /**
     * Created on the first getInstance call and shared by every caller afterwards.
     */
    private static LockscreenBackgroundCache instance;

    /**
     * Null until the first bitmap is stored, and null again after clearCache; readers treat null
     * as an empty cache.
     */
    private LruCache<String, Bitmap> memoryCache;

    private LockscreenBackgroundCache() {
    }

    public static LockscreenBackgroundCache getInstance() {
        if (null == instance) {
            instance = new LockscreenBackgroundCache();
        }
        return instance;
    }

    /**
     * Setting the field to null, rather than only evicting, makes the next store build a cache
     * sized to the new bitmap.
     */
    public void clearCache() {
        if (null != memoryCache) {
            memoryCache.evictAll();
            memoryCache = null;
        }
    }

    private LruCache<String, Bitmap> getMemory(Bitmap bitmap) {
        if (null == memoryCache) {
            this.memoryCache = createNewMemory(bitmap);
        }
        return memoryCache;
    }

    /**
     * The cache is sized to hold the first bitmap put into it.
     */
    private LruCache<String, Bitmap> createNewMemory(Bitmap bitmap) {

        // Capacity is in kilobytes to match sizeOf: a 1080x1920 ARGB_8888 bitmap takes 8,294,400
        // bytes, giving 8100, which is room for just that one image.
        int cacheSize = BitmapCompat.getAllocationByteCount(bitmap) / 1024;
        LOG.v("Create background cache : " + cacheSize);

        return new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                LOG.v("SizeOf: " + (bitmap.getByteCount() / 1024));
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public Drawable getCachedBackground(Resources resources, String filePath) {
        Bitmap bitmap = getBitmapFromMemCache(filePath);
        if (null == bitmap) {
            bitmap = BitmapFactory.decodeFile(filePath);
            if (null != bitmap) {
                addBitmapToMemoryCache(filePath, bitmap);
            }
        }

        return new BitmapDrawable(resources, bitmap);
    }

    private void addBitmapToMemoryCache(String filePath, Bitmap bitmap) {
        if (null == getBitmapFromMemCache(filePath)) {
            getMemory(bitmap).put(filePath, bitmap);
        }
    }

    @Nullable
    private Bitmap getBitmapFromMemCache(String filePath) {
        if (null == memoryCache) {
            return null;
        }
        return memoryCache.get(filePath);
    }

}
