package co.syvizo.m.addons.impl.lock;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import co.syvizo.m.addons.impl.lock.data.BackgroundChooseOption;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsAddOns;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.io.File;

import org.hybridsquad.android.library.CropFileUtils;

/**
 * Helps to find out if a user added a custom lockscreen background.
 * Provides support methods if it was added.
 */
public final class LockscreenBackgroundHelper {

    /**
     * Second constructor argument passed to the logger as given.
     */
    private static final LLog LOG = LLogImpl.getLogger(LockscreenBackgroundHelper.class, true);

    /**
     * Only the mode preference is written here; the file itself is untouched.
     */
    public static void activateCustomBackground() {
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_BACKGROUND_MODE, BackgroundChooseOption.CUSTOM.index);
    }

    public static void activateDefaultBackground() {
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOCKSCREEN_BACKGROUND_MODE, BackgroundChooseOption.DEFAULT.index);
    }

    /**
     * Ensures the "ls_background" folder exists under internal files, then returns the fixed
     * background path. mkdir creates just this one level and its result is only logged.
     */
    private static String createAndGetBackgroundFilePath(Context context) {

        File lsBackgroundDir = new File(context.getFilesDir() + File.separator + "ls_background");

        if (! lsBackgroundDir.exists()) {
            boolean mkdir = lsBackgroundDir.mkdir();
            LOG.d("Created new folder: " + lsBackgroundDir + " result: " + mkdir);
        }

        String backgroundFile = context.getFilesDir() + File.separator + ConstantsAddOns.LOCKSCREEN_BACKGROUND_PATH;
        return backgroundFile;
    }

    /**
     * Fast check if there was a custom background file chosen by the user.
     */
    public static boolean existsBackgroundFile(Context context) {
        // Checks the file only, not the mode preference.
        String backgroundFile = context.getFilesDir() + File.separator + ConstantsAddOns.LOCKSCREEN_BACKGROUND_PATH;
        return new File(backgroundFile).exists();
    }

    /**
     * User added background to be shown when the lockscreen shows up.
     * If there is a file available in the internal storage and the background option was chosen.
     */
    public static boolean hasBackground(Context context) {
        // Both a stored file and the custom mode are required; either alone yields false.
        if (existsBackgroundFile(context)) {
            return isBackgroundActive();
        }
        else {
            return false;
        }
    }

    /**
     * User explicitly selected the custom background.
     */
    public static boolean isBackgroundActive() {
        // A missing preference reads as DEFAULT, so custom stays off until explicitly activated.
        int preferenceInteger = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.LOCKSCREEN_BACKGROUND_MODE, BackgroundChooseOption.DEFAULT.index);
        return BackgroundChooseOption.CUSTOM.index == preferenceInteger;
    }

    /**
     * The cache is cleared first because the target path never changes; a cached bitmap under that
     * key would otherwise keep showing the old image. Only the URI's path portion is copied.
     */
    public static void saveNewCustomBackground(Context context, Uri imageUri) {
        LockscreenBackgroundCache.getInstance().clearCache();

        String backgroundFilePath=  createAndGetBackgroundFilePath(context);
        CropFileUtils.copyFile(imageUri.getPath(), backgroundFilePath);
    }

    public static Drawable getBackground(Context context) {

        // Also creates the folder as a side effect, even when only reading.
        String backgroundFilePath = createAndGetBackgroundFilePath(context);

        Resources resources = context.getResources();
        Drawable background = LockscreenBackgroundCache.getInstance().getCachedBackground(resources, backgroundFilePath);
        LOG.i("Loaded image with: w" + background.getIntrinsicWidth() + " h" + background.getIntrinsicHeight());

        return background;
    }
}
