/*
 * Captures a view's whole window as a bitmap and writes bitmaps into the app's cache directory,
 * either as a plain file or as a FileProvider content URI. getBitmapUriFromView chains the capture
 * and the URI save. Both save paths write through saveCompressToFile as JPEG at quality 100. The
 * remaining helpers re-encode a bitmap in memory or measure its PNG size.
 */
package co.syvizo.modules.support.screencapturing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;

import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class CaptureViewScreenshotUtil {

    /**
     * saveImageToUri reuses this exact name, so each call overwrites the previous cache file;
     * saveImageToFile prefixes a random UUID instead.
     */
    private static final String SCREENSHOT_NAME_IN_DIR = "uyb_screen.png";
    private static final LLog LOG = LLog.getLogger(CaptureViewScreenshotUtil.class);

    public static Uri getBitmapUriFromView(View v) {
        Bitmap tempBitmap = getBitmapFromView(v);
        return saveImageToUri(v.getContext(), tempBitmap);
    }

    public static Bitmap getBitmapFromView(View v) {
        Bitmap bitmap;
        try {
            // Capturing the root view puts the whole window in the picture, not just v.
            v = v.getRootView();
            boolean cacheDrawingEnable = v.isDrawingCacheEnabled();
            v.setDrawingCacheEnabled(true);
            // Copied so the result is a separate bitmap from the view's drawing cache, whose
            // enabled state is restored right after.
            bitmap = v.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
            v.setDrawingCacheEnabled(cacheDrawingEnable);
        } catch(NullPointerException npe){
            // Only a null view (v null on entry, or getRootView returning null) is swallowed and
            // gives null; any other NPE, such as a null drawing cache, is rethrown.
            if(v != null ) throw npe;
            ExceptionHandler.logException(npe);
            LOG.i("View for screenshot is gone.");
            bitmap = null;
        }
        return bitmap;
    }

    public static String saveCompressToFile(Bitmap bitmap, File pictureFile, Context context) throws FileNotFoundException {
        FileOutputStream fileOutputStream = null;

        try {
            // A FileNotFoundException from opening the file reaches the caller; flush and close
            // run in finally, and close errors are only logged.
            fileOutputStream = new FileOutputStream(pictureFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            return pictureFile.getPath();
        } finally {
            if (fileOutputStream!= null){
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }
        }
    }

    public static Bitmap compressToPNG(Bitmap bitmap) {
        ByteArrayOutputStream compressed = null;
        try{
            compressed = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, compressed);
            byte[] byteBitmap = compressed.toByteArray();
            // Round-trips through lossless PNG encoding and returns a newly decoded bitmap.
            return BitmapFactory.decodeByteArray(byteBitmap, 0, byteBitmap.length);
        } finally {
            if (compressed != null) {
                try {
                    compressed.close();
                } catch (IOException e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }
        }
    }

    public static long getByteSizePng(Bitmap bitmap) {
        ByteArrayOutputStream compressed = null;
        try{
            compressed = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, compressed);

            // Gives the PNG-encoded size in bytes, measured in memory without writing a file.
            return compressed.size();
        } finally{
            if (compressed != null) {
                try {
                    compressed.close();
                } catch (IOException e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }
        }
    }

    private static String getScreenshotNameInDir() {
        String uniqueName = UUID.randomUUID().toString();
        // A random UUID string followed directly by "uyb_screen.png", so each call names a new
        // file.
        return uniqueName + SCREENSHOT_NAME_IN_DIR;
    }

    public static File saveImageToFile(Context context, Bitmap screenshot) {
        try {
            String dir = getScreenshotNameInDir();
            final File file = new File(context.getCacheDir(), dir);
            saveCompressToFile(screenshot, file, context);
            // Readable by this app only; other apps get it through the app's FileProvider.
            file.setReadable(true, true);
            return file;
        } catch (FileNotFoundException e) {
            ExceptionHandler.logAndSendException(e);
            // Null means the file could not be opened for writing; the error has already been
            // logged and sent.
            return null;
        }
    }

    public static Uri saveImageToUri(Context context, Bitmap screenshot) {
        try {
            final File file = new File(context.getCacheDir(), SCREENSHOT_NAME_IN_DIR);
            saveCompressToFile(screenshot, file, context);
            file.setReadable(true, true);
            // The authority, package name plus ".fileprovider", has to match a provider declared
            // for the app that exposes the cache directory, or getUriForFile throws.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (FileNotFoundException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }
}
