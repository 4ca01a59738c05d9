/*
 * Captures the whole window of a view as a bitmap and writes bitmaps into the app's cache
 * directory, returning either a FileProvider content URI or the File itself. A capture is copied
 * out of the root view's drawing cache, and the view's previous cache setting is put back
 * afterwards. Files are written as JPEG at quality 100. The URI path reuses one fixed file name,
 * so each call overwrites the last screenshot, while saveImageToFile prefixes a random UUID, so
 * its files are kept side by side. Two further helpers encode a bitmap as PNG in memory: one
 * decodes it back, and the other measures its byte size.
 */
package co.syvizo.a.screencapturing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Util-Class for helping to capture the current screen
 * with all its resources.
 */
public class CaptureViewScreenshotUtil {
	private static final String SCREENSHOT_NAME_IN_DIR = "uyb_screen.png";

    private static final LLog LOG = LLogImpl.getLogger(CaptureViewScreenshotUtil.class);

    public static Uri getBitmapUriFromView(View view) {
        Bitmap tempBitmap = getBitmapFromView(view);
        // Uses the view's own context to find the cache directory and the package name for the
        // provider authority.
        return saveImageToUri(view.getContext(), tempBitmap);
    }

    public static Bitmap getBitmapFromView(View view) {
		Bitmap viewShot;
        try {
            // Starts from the root view so the capture covers the full window rather than only the
            // given view.
            view = view.getRootView();
            boolean oldDrawingSetting = view.isDrawingCacheEnabled();
            // The drawing cache must be enabled before it can be read. The bitmap it returns
            // belongs to the view, so it is copied into a mutable ARGB_8888 bitmap before the old
            // setting is restored.
            view.setDrawingCacheEnabled(true);

            // returns bitmap which has the specified width and height
            viewShot = view.getDrawingCache()
                    .copy(Bitmap.Config.ARGB_8888, true);

            view.setDrawingCacheEnabled(oldDrawingSetting);
        } catch (NullPointerException e) {
            // A null view parameter fails at getRootView while view is still null, so that case is
            // logged and null is returned. A null pointer raised for a non-null view is rethrown.
            if (view != null) {
                throw e;
            } else {
                ExceptionHandler.logException(e);
                LOG.i("View for screenshot is gone.");
                viewShot = null;
            }
        }

		return viewShot;
	}

    /**
     * Saves an image to the cache directory.
     */
    public static Uri saveImageToUri(Context context, Bitmap screenBitmap) {
        Uri uriToFile = null;
        try {
            // The fixed name means each call replaces the previous screenshot file.
            File fileForScreenShot = new File(context.getCacheDir(), SCREENSHOT_NAME_IN_DIR);
            saveCompressToFile(screenBitmap, fileForScreenShot, context);

            // Readable by this app only; other apps open it through the returned content URI of
            // the app's FileProvider, when the sharing intent grants them read permission.
            fileForScreenShot.setReadable(true, true);

            // The authority must match a FileProvider declared for this package, with the cache
            // directory among its paths. Otherwise getUriForFile throws IllegalArgumentException,
            // which is not caught here.
            uriToFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", fileForScreenShot);
        } catch (FileNotFoundException e) {
            // When the file cannot be opened, the method returns null.
            ExceptionHandler.logAndSendException(e);
        }
        return uriToFile;
    }


    /**
     * Save bitmap to local file.
     */
    public static String saveCompressToFile(Bitmap outscreen, File saveHere, Context context) throws FileNotFoundException {
        String returnThis = "";
        FileOutputStream fo = null;
        try {
            fo = new FileOutputStream(saveHere);
            // Writes JPEG data regardless of the .png file name; quality 100 is the least lossy
            // JPEG setting.
            outscreen.compress(Bitmap.CompressFormat.JPEG, 100, fo);
            // The path is returned only when compress finishes normally. A file that cannot be
            // opened throws FileNotFoundException to the caller.
            returnThis = saveHere.getPath();
        } finally {
            if (fo != null) {
                try {
                    // Runs in finally so the stream is closed even if compress throws. A failing
                    // flush or close is reported, not rethrown.
                    fo.flush();
                    fo.close();
                } catch (IOException e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }
        }
        return returnThis;
    }


    /**
     * Compresses a bitmap to PNG-ish size.
     * @param screenalternative Bitmap to compress
     * @return A new Bitmap, which is smaller in size.
     */
    public static Bitmap compressToPNG(Bitmap screenalternative) {
        Bitmap outscreen = null;
        ByteArrayOutputStream bo = null;
        try {
            bo = new ByteArrayOutputStream();
            screenalternative.compress(Bitmap.CompressFormat.PNG, 100, bo);
            byte[] targetImageByte = bo.toByteArray();
            // Returns a new bitmap decoded from the PNG bytes. PNG is lossless, so the pixels
            // match. decodeByteArray gives null if the bytes cannot be decoded.
            outscreen = BitmapFactory.decodeByteArray(targetImageByte, 0, targetImageByte.length);
        } finally {
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }
        }
        return outscreen;
    }

    public static long getByteSizePng(final Bitmap screenalternative) {
        int size = 0;
        ByteArrayOutputStream bo = null;
        try {
            bo = new ByteArrayOutputStream();
            screenalternative.compress(Bitmap.CompressFormat.PNG, 100, bo);
            // The byte count of the in-memory PNG encoding; PNG ignores the quality argument.
            size = bo.size();
        } finally {
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }
        }
        // Widened from int; a ByteArrayOutputStream's size always fits in an int.
        return (long) size;
    }



    public static File saveImageToFile(Context context, Bitmap screenBitmap) {
        File fileForScreenShot = null;
        try {
            // A random UUID prefix gives each saved screenshot its own file, so earlier ones are
            // not overwritten.
            String screenshotNameInDir = getScreenshotNameInDir();
            fileForScreenShot = new File(context.getCacheDir(), screenshotNameInDir);
            saveCompressToFile(screenBitmap, fileForScreenShot, context);

            fileForScreenShot.setReadable(true, true);
        } catch (FileNotFoundException e) {
            ExceptionHandler.logAndSendException(e);
            // Callers get null when the file could not be opened.
            fileForScreenShot = null;
        }
        return fileForScreenShot;
    }

    private static String getScreenshotNameInDir() {
        return UUID.randomUUID().toString() + SCREENSHOT_NAME_IN_DIR;
    }

}
