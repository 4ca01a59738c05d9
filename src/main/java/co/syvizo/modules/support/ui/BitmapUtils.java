/*
 * Estimates a BitmapDrawable's pixel memory as row bytes times height, and converts it to whole
 * kilobytes by dividing by 1024.
 */
package co.syvizo.modules.support.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapUtils {

    public static final int KB_CONVERSION_FACTOR = 1024;

    public static int getBitmapSizeInKilobytes(BitmapDrawable bitmapDrawable) {
        // Integer division truncates, so 2047 bytes gives 1 KB.
        return getBitmapSizeInBytes(bitmapDrawable) / KB_CONVERSION_FACTOR;
    }

    public static int getBitmapSizeInBytes(BitmapDrawable bitmapDrawable) {
        Bitmap bitmap = bitmapDrawable.getBitmap();
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
