/*
 * Turns the current screen into a bitmap and stores it in the app's cache directory. It returns
 * either a FileProvider content Uri or a File. getBitmapUriFromView chains the capture with
 * saveImageToUri. saveImageToUri always writes the same fixed file name, so each call overwrites
 * the previous screenshot, while saveImageToFile prefixes a random UUID so each file is distinct.
 * The PNG helpers work only in memory. Failures in the save paths are logged through
 * ExceptionHandler, and null is returned in place of a result.
 */
package co.syvizo.m.application.util;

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

public class ScreenCaptureUtils
{
    private static final LLog LOG = LLogImpl.getLogger(ScreenCaptureUtils.class);

    private static final String SCREENSHOT_NAME_IN_DIR = "uyb_screen.png";

    /**
     * If the capture yields null, that null bitmap is still passed on to saveImageToUri.
     */
    public static Uri getBitmapUriFromView(View view)
    {
        Bitmap tempBitmap = ScreenCaptureUtils.getBitmapFromView(view);
        return ScreenCaptureUtils.saveImageToUri(view.getContext(), tempBitmap);
    }

    /**
     * Captures the whole window through the root view's drawing cache rather than only the given
     * view.
     */
    public static Bitmap getBitmapFromView(final View view)
    {
        Bitmap bitmap = null;

        try
        {
            View rootView = view.getRootView();
            // The earlier cache setting is remembered so that the view's drawing-cache state is
            // put back after the capture.
            boolean cacheState = rootView.isDrawingCacheEnabled();

            rootView.setDrawingCacheEnabled(true);
            // Copying into a new mutable ARGB_8888 bitmap gives the caller a bitmap that is
            // separate from the view's drawing cache.
            bitmap = rootView.getDrawingCache().copy(Bitmap.Config.ARGB_8888 , true);
            rootView.setDrawingCacheEnabled(cacheState);
        }
        catch (NullPointerException e)
        {
            // A null view makes getRootView throw, and that case is logged and gives a null
            // result. An exception raised while the view exists, for example from a null drawing
            // cache, is rethrown.
            if (view != null)
            {
                throw e;
            }
            else
            {
                ExceptionHandler.logException(e);
                LOG.i("View for screenshot is gone.");
            }
        }

        return bitmap;
    }

    public static Uri saveImageToUri(Context context, Bitmap screenshot)
    {
        Uri modelUri = null;
        try
        {
            File modelFile = new File(context.getCacheDir(), SCREENSHOT_NAME_IN_DIR);
            saveCompressToFile(screenshot, modelFile, context);
            // The second argument limits read permission to the owner, and outside access goes
            // through the content Uri instead.
            modelFile.setReadable(true, true);
            // The authority is the package name plus ".fileprovider", so it must match the
            // FileProvider declared for this package.
            modelUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", modelFile);
        }
        catch (FileNotFoundException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return modelUri;
    }

    /**
     * A FileNotFoundException from opening the stream is passed to the caller, and the written
     * path is returned on success.
     */
    public static String saveCompressToFile(Bitmap screenshot, File filepath, Context context) throws FileNotFoundException
    {
        FileOutputStream fileOutputStream = null;


        try
        {
            fileOutputStream = new FileOutputStream(filepath);
            // The bitmap is written as JPEG at quality 100, whatever extension the file name
            // carries.
            screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            return filepath.getPath();
        }
        finally
        {
            // Flush and close run even if compress throws, and an IOException from closing is
            // logged rather than thrown.
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                catch (IOException e)
                {
                    ExceptionHandler.logAndSendException(e);
                }
            }
        }
    }


    /**
     * Encodes the bitmap as PNG at quality 100 and decodes it back, returning the decoded copy
     * instead of the input bitmap.
     */
    public static Bitmap compressToPNG(Bitmap screenshot)
    {
        ByteArrayOutputStream outputStream = null;

        try
        {
            outputStream = new ByteArrayOutputStream();
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            byte[] bytes = outputStream.toByteArray();
            screenshot = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        finally
        {
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                    ExceptionHandler.logAndSendException(e);
                }

            }
        }

        return screenshot;

    }

    /**
     * Returns the number of bytes the bitmap takes as a PNG at quality 100, measured in memory
     * without writing a file.
     */
    public static long getByteSizePng(Bitmap screenshot)
    {
        ByteArrayOutputStream outputStream = null;
        long byteSize = -1;

        try
        {
            outputStream = new ByteArrayOutputStream();
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            int size = outputStream.size();
            byteSize = (long) size;
        }
        finally
        {
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                    ExceptionHandler.logAndSendException(e);
                }
            }
        }


        return byteSize;
    }


    public static File saveImageToFile(Context context, Bitmap screenshot)
    {
        File modelFile = null;
        try
        {
            String screenshotName = getScreenshotNameInDir();
            modelFile = new File(context.getCacheDir(), screenshotName);
            saveCompressToFile(screenshot, modelFile, context);
            modelFile.setReadable(true, true);
        }
        catch (FileNotFoundException e)
        {
            ExceptionHandler.logAndSendException(e);
        }

        return modelFile;
    }

    private static String getScreenshotNameInDir()
    {
        // For example "<random-uuid>uyb_screen.png", which gives each saved file its own name in
        // the cache directory.
        return UUID.randomUUID().toString() + SCREENSHOT_NAME_IN_DIR;
    }
}
