/*
 * Keeps one process-wide LRU cache of BitmapDrawables keyed by string, sized by bitmap memory in
 * kilobytes rather than by entry count, and builds missing bitmaps on demand. Every lookup goes
 * through getFromBitmapCache and every insert through addToBitmapCache, which never overwrites an
 * existing key. The find-or-create methods differ only in how they build a miss: blank canvases of
 * a given size and config, decoded resources, or scaled resources. Most wrap the result in
 * RecyclingBitmapDrawable so eviction can tell it that it left the cache, while the
 * "WithoutRecycling" methods use a plain BitmapDrawable. clearBitmapCacheWithReferenceList is the
 * explicit release path, recycling and removing the listed keys.
 */
package co.syvizo.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import co.syvizo.UYBApplication;
import co.syvizo.exceptions.NoBitmapFoundInCacheException;
import co.syvizo.view.RecyclingBitmapDrawable;

import java.util.List;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public final class BitmapCache {

    private static final LLog LOG = LLogImpl.getLogger(BitmapCache.class);

    /**
     * Resolved once when the class loads, so the application object must already exist at that
     * point; every decode and drawable built here uses these resources.
     */
    private static Resources resources = UYBApplication.get().getResources();

    private static final int KB_CONVERSION_FACTOR = 1024;

    private LruCache<String, BitmapDrawable> bitmapCache;
    private static BitmapCache instance;

    private BitmapCache() {
        initializeBitmapCache();
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    private void initializeBitmapCache() {
        bitmapCache = new LruCache<String, BitmapDrawable>(getBitmapCacheSize()) {
            // LruCache calls this on eviction and also on explicit remove or replacement. Only
            // RecyclingBitmapDrawable values are notified; plain BitmapDrawable values are
            // ignored.
            @Override
            protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
                    // The removed entry is a recycling drawable, so notify it
                    // that it has been removed from the memory cache.
                    ((RecyclingBitmapDrawable) oldValue).setIsCached(false);
                }
            }

            @Override
            protected int sizeOf(String key, BitmapDrawable bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                int bitmapSize = getBitmapSizeInKilobytes(bitmap);
                // Integer division in getBitmapSizeInKilobytes rounds small bitmaps down: a 10x10
                // ARGB_8888 bitmap is 400 bytes, which gives 0 KB. Counting it as 1 keeps every
                // entry charged against the budget.
                if (bitmapSize == 0) bitmapSize = 1;
                return bitmapSize;
            }
        };
    }

    private int getBitmapCacheSize() {
        // Use an eighth of the maximum VM memory (in kilobytes) for the cache.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / KB_CONVERSION_FACTOR);
        // Example: with a 256 MB heap limit, maxMemory is 262144 KB and the cache may hold 32768
        // KB of bitmaps.
        int cacheSize = maxMemory / 8;
        return cacheSize;
    }

    public static int getBitmapSizeInBytes(BitmapDrawable value) {
        Bitmap bitmap = value.getBitmap();
        // Row stride times height, so any per-row padding is included. A 100x100 ARGB_8888 bitmap
        // has 400 bytes per row and measures 40000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static int getBitmapSizeInKilobytes(BitmapDrawable value) {
        int byteCount = getBitmapSizeInBytes(value);
        // Truncates, so 40000 bytes becomes 39 KB.
        return byteCount / KB_CONVERSION_FACTOR;
    }

    private void addToBitmapCache(String key, BitmapDrawable bitmap) {
        // If the key already has an entry, that entry is kept and the given drawable is not
        // stored; null drawables are skipped. The get call also marks an existing entry as
        // recently used.
        if (getFromBitmapCache(key) == null && bitmap != null) {
            bitmapCache.put(key, bitmap);
        }
    }

    private BitmapDrawable getFromBitmapCache(String key) {
        return bitmapCache.get(key);
    }

    public BitmapDrawable findOrCreateBitmapByKey(String key, int reqWidth, int reqHeight) {
        return findOrCreateBitmapByKey(key, reqWidth, reqHeight, null);
    }

    public BitmapDrawable findOrCreateBitmapByKeyWithReference(int resId, String key, int reqWidth, int reqHeight) {
        BitmapDrawable bitmap = getFromBitmapCache(key);
        // A cached drawable whose bitmap was recycled, for example through
        // clearBitmapCacheWithReferenceList, counts as a miss, and a new scaled copy is decoded.
        // Storing it still goes through addToBitmapCache's key check.
        if (bitmap == null || bitmap.getBitmap().isRecycled()) {
            bitmap = createNewScaledBitmapDrawableFromResource(resId, reqWidth, reqHeight);
            addToBitmapCache(key, bitmap);
        }
        return bitmap;
    }

    public BitmapDrawable findOrCreateBitmapByKey(String key, int reqWidth, int reqHeight, Config bitmapConfig) {

        // Null means ARGB_8888, which is what the three-argument overload ends up with because it
        // passes null.
        if (bitmapConfig == null) bitmapConfig = Config.ARGB_8888;//default!

        BitmapDrawable bitmap = getFromBitmapCache(key);
        if (bitmap == null || bitmap.getBitmap().isRecycled()) {
            bitmap = createNewBitmapDrawableWithConfig(reqWidth, reqHeight, bitmapConfig);
            addToBitmapCache(key, bitmap);
        }
        return bitmap;
    }

    public BitmapDrawable findBitmap(String key) {
        BitmapDrawable bitmap = getFromBitmapCache(key);
        if (bitmap == null || bitmap.getBitmap().isRecycled()) {
            // The message reports whether the lookup missed or hit a recycled bitmap. The methods
            // below catch this exception and fall back to building a new drawable.
            String reason = (bitmap != null) ? "isRecycled :" + bitmap.getBitmap().isRecycled() : "is null...";
            throw new NoBitmapFoundInCacheException(key + " reason : " + reason);
        }
        return bitmap;
    }

    public void storeNewBitmap(String key, BitmapDrawable bitmap) {
        addToBitmapCache(key, bitmap);
    }

    public BitmapDrawable findOrCreateBitmapByKeyWithReference(String key, int resId) {
        BitmapDrawable bitmap;
        try {
            bitmap = findBitmap(key);
        } catch (NoBitmapFoundInCacheException e) {
            // A miss is logged at info level here and at warn level in the WithoutRecycling
            // variants.
            LOG.i(e.getMessage());
            bitmap = createNewBitmapDrawableFromResources(resId);
            addToBitmapCache(key, bitmap);
        }
        return bitmap;
    }

    public BitmapDrawable createBitmapByKeyWithReferenceWithoutRecycling(String key, int resId) {
        BitmapDrawable bitmap;
        try {
            bitmap = findBitmap(key);
        } catch (NoBitmapFoundInCacheException e) {
            LOG.w(e.getMessage());

            // This is a plain BitmapDrawable, so entryRemoved does not notify it when it leaves
            // the cache.
            Bitmap tmpBitmap = BitmapFactory.decodeResource(resources, resId);
            bitmap = new BitmapDrawable(resources, tmpBitmap);
            addToBitmapCache(key, bitmap);
        }
        return bitmap;
    }

    public BitmapDrawable createBitmapWithReference(int resId) {
        BitmapDrawable bitmap;
        bitmap = createNewBitmapDrawableFromResources(resId);
        // Cached under a key derived from the resource id. The resource is decoded again on every
        // call, and if the key is already cached, the new drawable is returned without replacing
        // the stored one.
        addToBitmapCache(("UNHANDLED_IMAGE_" + resId), bitmap);
        return bitmap;
    }

    public BitmapDrawable createBitmapByKeyWithoutRecycling(String key, int reqWidth, int reqHeight) {
        BitmapDrawable bitmap;
        try {
            bitmap = findBitmap(key);
        } catch (NoBitmapFoundInCacheException e) {
            LOG.w(e.getMessage());

            Bitmap tmpBitmap = Bitmap.createBitmap(reqWidth, reqHeight, Config.ARGB_8888);
            bitmap = new BitmapDrawable(resources, tmpBitmap);
            addToBitmapCache(key, bitmap);
        }
        return bitmap;
    }

    public void clearBitmapCacheWithReferenceList(List<String> clearReferences) {
        for (String key : clearReferences) {
            BitmapDrawable bmp = bitmapCache.get(key);
            if (bmp != null) {
               // Recycling happens before remove, so entryRemoved still receives the drawable, but
               // its bitmap can no longer be drawn. Anything still holding this drawable must stop
               // using it. Keys that are not present are only logged.
               bmp.getBitmap().recycle(); // recycle bitmap
               bitmapCache.remove(key);
            } else {
                LOG.w("Recycle Bitmap: " + key + " failed! Bitmap is null...");
            }
        }
    }

    private BitmapDrawable createNewScaledBitmapDrawableFromResource(int resId, int reqWidth, int reqHeight) {
        Bitmap bitmap = BitmapFactory.decodeResource(BitmapCache.resources, resId);
        // The decoded full-size bitmap is passed to createScaledBitmap with filtering enabled, and
        // the scaled result is what gets wrapped and returned.
        bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        return createNewRecyclingBitmapDrawable(bitmap);
    }

    private BitmapDrawable createNewBitmapDrawableWithConfig(int reqWidth, int reqHeight, Config bitmapConfig) {
        Bitmap bitmap = Bitmap.createBitmap(reqWidth, reqHeight, bitmapConfig);
        return createNewRecyclingBitmapDrawable(bitmap);
    }

    private BitmapDrawable createNewBitmapDrawableFromResources(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(BitmapCache.resources, resId);
        return createNewRecyclingBitmapDrawable(bitmap);
    }

    private BitmapDrawable createNewRecyclingBitmapDrawable(Bitmap bitmap) {
        return new RecyclingBitmapDrawable(BitmapCache.resources, bitmap);
    }
}
