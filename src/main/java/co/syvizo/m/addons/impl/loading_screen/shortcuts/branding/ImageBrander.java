package co.syvizo.m.addons.impl.loading_screen.shortcuts.branding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import co.syvizo.R;

/**
 * Brands app icons for loading-screen shortcuts: the app's icon with the semper logo in its lower
 * right corner.
 */
public final class ImageBrander {

    /**
     * Part of the icon's width the logo takes.
     */
    private static final float LOGO_SHARE = 0.4f;

    private ImageBrander() {
    }

    /**
     * The bitmap of a drawable of any kind, or null for no drawable.
     */
    @Nullable
    public static Bitmap toBitmap(@Nullable Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A copy of the icon with the logo drawn on; null for no icon.
     */
    @Nullable
    public static Bitmap brand(Context context, @Nullable Bitmap icon) {
        if (icon == null) {
            return null;
        }
        Bitmap branded = icon.copy(Bitmap.Config.ARGB_8888, true);
        Drawable logo = ContextCompat.getDrawable(context, R.drawable.i264_logo_semper_24dp);
        if (logo != null) {
            int size = Math.round(Math.min(branded.getWidth(), branded.getHeight()) * LOGO_SHARE);
            logo.setBounds(new Rect(branded.getWidth() - size, branded.getHeight() - size,
                    branded.getWidth(), branded.getHeight()));
            logo.draw(new Canvas(branded));
        }
        return branded;
    }
}
