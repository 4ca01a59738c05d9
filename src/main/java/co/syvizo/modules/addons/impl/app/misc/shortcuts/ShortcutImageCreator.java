/*
 * Turns an app's launcher icon into a shortcut bitmap and, for the branded variant, draws this
 * app's own launcher icon onto it as a badge. getUybShortcutImage first extracts the icon bitmap
 * with getAppImage and then passes it to addBrandToImage. A null result from the first step passes
 * through the second unchanged.
 */
package co.syvizo.modules.addons.impl.app.misc.shortcuts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

/**
 * Creates all Bitmap shortcut-icons
 */
public class ShortcutImageCreator {
    private static final LLog LOG = LLogImpl.getLogger(ShortcutImageCreator.class);

    private final Context context;

    public ShortcutImageCreator(Context context) {
        this.context = context;
    }

    public Bitmap getUybShortcutImage(SemperApplicationInfo semperApplicationInfo) {
        Bitmap appIcon = getAppImage(semperApplicationInfo);
        return addBrandToImage(appIcon);
    }

    /**
     * Only a BitmapDrawable icon yields a bitmap. Any other drawable type is reported through
     * ExceptionHandler and null is returned, so callers must accept a null icon;
     * ShortcutReplacer.tryAddShortcut then leaves out the icon extra.
     */
    public Bitmap getAppImage(SemperApplicationInfo semperApplicationInfo) {
        Bitmap bitmap = null;
        if (semperApplicationInfo.getAppIcon() instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) semperApplicationInfo.getAppIcon()).getBitmap();
        } else {
            ExceptionHandler.logAndSendException(new Exception("Wrong type:" + semperApplicationInfo.getAppIcon()));
        }

        return bitmap;
    }

    /**
     * Draws the app icon onto a larger canvas with the brand icon in the upper right corner.
     */
    private Bitmap addBrandToImage(Bitmap imageToBrand) {
        if (imageToBrand != null) {
            Bitmap brand = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
            if (brand == null) {
                LOG.e("Can't add brand to image! Will just use the plain app icon!");
            } else {
                // Example: a 100x100 icon gives sizeBrand 40 and a 120x120 canvas. The icon is
                // drawn at (10,10) and the badge spans x 80..120, y 0..40, so the badge overhangs
                // the icon's top-right corner while staying inside the canvas.
                final int sizeBrand = (int) (imageToBrand.getHeight() * 0.4f);
                final int overlayWidth = imageToBrand.getWidth() + (int) (sizeBrand/ 2F);
                final int overlayHeight = imageToBrand.getHeight() + (int) (sizeBrand/ 2F);
                Bitmap bmOverlay = Bitmap.createBitmap(overlayWidth, overlayHeight, Bitmap.Config.ARGB_8888);
                brand = Bitmap.createScaledBitmap(brand, sizeBrand, sizeBrand, false);
                final Paint brandPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                Canvas canvas = new Canvas(bmOverlay);
                // A fully transparent fill keeps every area outside the icon and the badge
                // see-through.
                canvas.drawARGB(0, 0, 0, 0);
                canvas.drawBitmap(imageToBrand, sizeBrand / 4F, (sizeBrand) / 4F, brandPaint);
                canvas.drawBitmap(brand, imageToBrand.getWidth() - (sizeBrand / 2F), 0, brandPaint);
                imageToBrand = bmOverlay;
            }
        }

        return imageToBrand;
    }


}
