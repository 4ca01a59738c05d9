/*
 * Screen-related helpers. One group checks whether the device matched a supported resource
 * configuration and logs which resource folder is in use. Another captures a view's root as a
 * bitmap, writes bitmaps as JPEG into the cache directory, and exposes them through a FileProvider
 * URI. Others measure or round-trip PNG compression and report tablet, screen-on and density
 * state. A screenshot goes getBitmapUriFromView, then getBitmapFromView, then saveImageToUri, then
 * saveCompressToFile. isTablet stores its first answer in a static field for the rest of the
 * process.
 */
package co.syvizo.m.application.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;

import co.syvizo.R;
import co.syvizo.m.alg.exceptions.NoPowerManagerException;
import co.syvizo.m.alg.misc.ResourcesStringUtil;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.environment.DensityDpi;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class ScreenUtils {

    private static final LLog LOG = LLogImpl.getLogger(ScreenUtils.class, true);

    /**
     * Null means not read yet. After the first read, later calls ignore the context they are
     * given.
     */
    private static Boolean isTablet;

    /**
     * The default (fallback) size of the screen width.
     */
    private static final int RESOURCE_FALLBACK_WIDTH = 320;

    /**
     * The default (fallback) size of the screen height.
     */
    private static final int RESOURCE_FALLBACK_HEIGHT = 480;

    /**
     * saveImageToUri uses this name as is, so each call overwrites the same cache file.
     * saveImageToFile adds a random prefix instead.
     */
    private static final String SCREENSHOT_NAME_IN_DIR = "uyb_screen.png";


    /**
     * @param context activity
     */
    public static void checkForScreenSupport(Context context)
    {
        Resources resources = context.getResources();
        // The value comes from qualified resources; 1 means the device matched a supported
        // configuration, and anything else is treated as unsupported.
        int support = resources.getInteger(R.integer.supported_flag);
        boolean supported = (support == 1);
        warnNotSupported(context, supported);
        // The debug size values may be absent. A missing resource is then logged as a warning
        // rather than thrown.
        tryLogResourceFolder(resources, supported);
    }

    private static void tryLogResourceFolder(Resources resources, boolean supported)
    {
        try
        {
            logResourceFolder(resources, supported);
        }
        catch (Resources.NotFoundException e)
        {
            LOG.w("There is no fallback-resource folder found.");
        }
    }

    private static void logResourceFolder(Resources resources, boolean supported) throws Resources.NotFoundException
    {
        int width = resources.getInteger(R.integer.debug_width_dp);
        int height = resources.getInteger(R.integer.debug_height_dp);
        logFolder(supported, width, height);
    }

    private static void warnNotSupported(Context context, boolean supported)
    {
        if (!supported)
        {
            // The fallback folder names are built from 320 by 480 for portrait and the swapped 480
            // by 320 for landscape.
            LOG.w("This screen is not supported! Using default-fallback values from folder:\nPort: "
                    + ResourcesStringUtil.createResourceFolderString(RESOURCE_FALLBACK_WIDTH, RESOURCE_FALLBACK_HEIGHT)
                    + "\nLand: "
                    + ResourcesStringUtil.createResourceFolderString(RESOURCE_FALLBACK_HEIGHT, RESOURCE_FALLBACK_WIDTH));

            // Window sizes in dp are cut to whole numbers before being formatted.
            String densityShort = ResourcesStringUtil.createDensityString((int) PixelUtils.getWindowWidthDP(context), (int) PixelUtils.getWindowHeightDP(context));
            LOG.w("Screen is " + densityShort);
        }

    }

    private static void logFolder(boolean supported, int width, int height)
    {
        String reported = ResourcesStringUtil.createResourceFolderString(width, height);

        if (supported)
        {
            LOG.v("Using resources folder: " + reported);
        }
        else
        {
            LOG.w("There is a fallback folder: " + reported);
        }
    }

    public static String saveCompressToFile(Bitmap imageBitmap, File file, Context context) throws FileNotFoundException
    {
        FileOutputStream fileOutputStream = null;
        try
        {
            fileOutputStream = new FileOutputStream(file);
            // Writes JPEG at quality 100, the highest setting.
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            // The path is returned after the finally block has flushed and closed the stream. A
            // failure to close is logged, not thrown, so the caller still gets the path.
            return file.getPath();
        }
        finally
        {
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

    public static Uri saveImageToUri(Context context, Bitmap imageBitmap)
    {
        try
        {
            File file = new File(context.getCacheDir(), SCREENSHOT_NAME_IN_DIR);
            saveCompressToFile(imageBitmap, file, context);
            // Owner-only read permission on the file; other apps reach it through the content URI
            // instead.
            file.setReadable(true, true);
            // The authority is the package name plus .fileprovider. FileProvider throws
            // IllegalArgumentException if no provider with that authority covers the cache file.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        catch (FileNotFoundException e)
        {
            ExceptionHandler.logAndSendException(e);
            // Returns null when the file can't be opened, so callers must handle a missing URI.
            return null;
        }
    }


    public static File saveImageToFile(Context context, Bitmap imageBitmap)
    {
        try
        {
            // A random UUID in front of the fixed name makes each file distinct, so earlier
            // screenshots are kept.
            String screenshotName = getScreenshotNameInDir();
            File file = new File(context.getCacheDir(), screenshotName);
            saveCompressToFile(imageBitmap, file, context);
            file.setReadable(true, true);
            return file;
        }
        catch (FileNotFoundException e)
        {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }

    private static String getScreenshotNameInDir()
    {
        return UUID.randomUUID().toString() + SCREENSHOT_NAME_IN_DIR;
    }

    public static Bitmap getBitmapFromView(View v)
    {
        try
        {
            View rootView = v.getRootView();
            // The previous cache setting is saved so it can be restored after capture.
            boolean wasCacheEnabled = rootView.isDrawingCacheEnabled();

            rootView.setDrawingCacheEnabled(true);
            // Copies the drawing cache into a new mutable ARGB_8888 bitmap so the result outlives
            // the view's own cache. A null cache raises NullPointerException here.
            Bitmap copyBitmap = rootView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
            rootView.setDrawingCacheEnabled(wasCacheEnabled);

            return copyBitmap;
        }
        catch (NullPointerException e)
        {
            // A NullPointerException with a non-null view is rethrown. Only a null view is logged
            // and gives null.
            if (v != null)
            {
                throw e;
            }
            else
            {
                ExceptionHandler.logException(e);
                LOG.i("View for screenshot is gone.");
                return null;
            }

        }
    }

    /**
     * Compresses a {@link Bitmap} into PNG
     * and gives the size of the resulting data.
     *
     * @param screenshot the screenshot that should be evaluated
     */

    public static long getByteSizePng(Bitmap screenshot)
    {

        ByteArrayOutputStream outputStream = null;

        try
        {
            outputStream = new ByteArrayOutputStream();
            // PNG ignores the quality argument, so 100 has no effect. The returned size is the
            // length of the compressed bytes.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            return outputStream.size();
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
    }

    public static Uri getBitmapUriFromView(View v)
    {
        Bitmap bitmap = getBitmapFromView(v);
        return saveImageToUri(v.getContext(), bitmap);
    }

    /**
     * Compresses a bitmap into the PNG format and returns it again as bitmap.
     *
     * @return The derived bitmap.
     */
    public static Bitmap compressToPNG(Bitmap bitmap)
    {
        ByteArrayOutputStream outputStream = null;

        try
        {
            outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            byte[] byteArray = outputStream.toByteArray();
            // Decodes the PNG bytes into a new bitmap, which is distinct from the input.
            // decodeByteArray returns null if the data cannot be decoded.
            Bitmap pngBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

            return pngBitmap;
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
    }

    public static boolean isTablet(Context context)
    {
        if (isTablet == null)
        {
            // Read once from a bool resource that can differ by device configuration.
            isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        }

        return isTablet;
    }

    public static boolean isScreenOn(Context context)
    {
        try
        {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null)
            {
                return powerManager.isScreenOn();
            }
            else
            {
                // A missing power manager is reported and treated as screen off.
                final NoPowerManagerException e = new NoPowerManagerException("ServiceToApp", "isScreenOn", "");
                ExceptionHandler.logAndSendException(e);
                return false;
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.logAndSendException(e);
            // Any other exception is reported and treated as screen on.
            return true;
        }
    }

    public static DensityDpi getDensityDpi(WindowManager windowManager)
    {
        // Delegates to DensityDpi.getCurrent.
        return DensityDpi.getCurrent(windowManager);
    }

}
