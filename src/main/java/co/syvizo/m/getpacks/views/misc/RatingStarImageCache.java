/*
 * Supplies star bitmaps for ratings by drawing a filled star, cropped to the rating, over an
 * outline star. Ratings are snapped to 0, 0.5 or 1, so at most three bitmaps are built and kept in
 * a lazily created LRU cache behind one shared instance. getStarBitmap drives the path: snap, look
 * up, and on a miss decode, crop, merge and store.
 */
package co.syvizo.m.getpacks.views.misc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v4.graphics.BitmapCompat;
import android.util.LruCache;

import co.syvizo.R;

public final class RatingStarImageCache {

    private static final int FULL_STAR_RES_ID = R.drawable.star_16dp;
    private static final int EMPTY_RES_ID = R.drawable.star_outline_16dp;

    private static final float FULL_STAR_RATING = 1;
    private static final float HALF_STAR_RATING = .5f;
    private static final float EMPTY_STAR_RATING = 0;

    /**
     * Amount of images the cache size is calculated for
     */
    private static final int BITMAP_CACHE_AMOUNT = 6;

    /**
     * Null until the first bitmap is stored; its budget is derived from that bitmap.
     */
    private LruCache<Float, Bitmap> memoryCache;
    private static RatingStarImageCache instance;

    public static RatingStarImageCache getInstance() {
        if (instance == null ) {
            instance = new RatingStarImageCache();
        }

        return instance;
    }

    private RatingStarImageCache() {

    }

    /**
     * @return the rating rounded to an empty, half or full star
     */
    private float getSmoothedStep(float rating) {
        // Example: 1.3 gives 1, -0.2 gives 0, and anything strictly between, such as 0.1 or 0.9,
        // gives 0.5.
        if (rating >= FULL_STAR_RATING) {
            return FULL_STAR_RATING;
        }
        else if (rating <= EMPTY_STAR_RATING) {
            return EMPTY_STAR_RATING;
        }
        else {
            return HALF_STAR_RATING;
        }
    }

    @Nullable
    private Bitmap getBitmapFromMemCache(float rating) {
        if (memoryCache == null) {
            return null;
        }

        return this.memoryCache.get(rating);
    }

    private LruCache<Float, Bitmap> createNewMemory(Bitmap sample) {
        // Budget in KB for six bitmaps like the sample: a 48x48 ARGB_8888 star of 9216 bytes gives
        // 6 * 9 = 54 KB. A sample under 1 KB truncates to 0, hence the fallback.
        final int allocationSize = BITMAP_CACHE_AMOUNT * (BitmapCompat.getAllocationByteCount(sample) / 1024);
        final int cacheSize = (allocationSize == 0)
                ? 6 * 1024
                : allocationSize;

        LruCache<Float, Bitmap> newMemory = new LruCache<Float, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(Float key, Bitmap bitmap) {
                // Counts in whole KB to match the budget, so a bitmap under 1 KB weighs 0.
                return bitmap.getByteCount() / 1024;
            }
        };

        return newMemory;
    }

    private void addBitmapToMemoryCache(float rating, Bitmap bitmap) {
        // Keeps only the first bitmap for a step; getMemory sizes the cache from it on first use.
        if (getBitmapFromMemCache(rating) == null) {
            getMemory(bitmap).put(rating, bitmap);
        }
    }

    private LruCache<Float, Bitmap> getMemory(Bitmap sample) {
        if (memoryCache == null) {
            memoryCache = createNewMemory(sample);
        }

        return memoryCache;
    }

    private Bitmap buildStar(Resources resources, float rating) {
        final Bitmap empty = BitmapFactory.decodeResource(resources, EMPTY_RES_ID);
        if (rating <= 0) {
            return empty;
        }

        final Bitmap rateBitmap = createCroppedStar(resources, rating);
        return mergeStar(empty, rateBitmap);
    }

    private Bitmap createCroppedStar(Resources resources, float rating) {
        final Bitmap sourceFull = BitmapFactory.decodeResource(resources, FULL_STAR_RES_ID);
        // Keeps the left fraction of the full star: at width 48, rating 0.5 keeps 24 columns and 1
        // keeps all 48.
        final Bitmap result = Bitmap.createBitmap(sourceFull, 0, 0,
                Math.round(sourceFull.getWidth() * rating),
                sourceFull.getHeight());
        return result;
    }

    private Bitmap mergeStar(Bitmap empty, Bitmap rateBitmap) {
        // The outline is drawn first, so the filled part covers it from the left edge.
        Bitmap combined = Bitmap.createBitmap(empty.getWidth(), empty.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(empty, 0, 0, null);
        canvas.drawBitmap(rateBitmap, 0, 0, null);

        return combined;
    }

    public Bitmap getStarBitmap(Context context, float rating) {
        final Resources resources = context.getResources();
        // Snapping before lookup maps every rating to one of three keys, and the same Bitmap
        // instance is returned while it stays cached.
        rating = getSmoothedStep(rating);

        Bitmap bitmap = getBitmapFromMemCache(rating);
        if (bitmap == null) {
            bitmap = buildStar(resources, rating);
            addBitmapToMemoryCache(rating, bitmap);
        }

        return bitmap;
    }



}
