/*
 * Manages shortcuts that send the user through this app's LoadingScreenLauncherActivity instead of
 * straight to the target app. Each shortcut intent names that activity and carries the target
 * package, the app name and, optionally, the manifest class as extras. getAddIntent builds the
 * install broadcast with a branded icon, and tryCreate sends it. tryRemove sends uninstall
 * broadcasts for each pairing of an Android intent flag with a label/class variation, because the
 * name and extras of an existing shortcut are not known.
 */
package co.syvizo.m.addons.impl.loading_screen.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.database.ShortcutInfo;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.branding.ImageBrander;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.BitFlagTool;
import co.syvizo.m.load.LoadingScreenLauncherActivity;

public final class SemperShortcut {

    private static final LLog LOG = LLogImpl.getLogger(SemperShortcut.class, true);

    private static final int FLAG_NO_FLAG = 0;
    private static final int FLAG_USE_LABEL = 1;
    private static final int FLAG_USE_CLASS = 2;


    /**
     * A value of 0 matches FLAG_NO_FLAG in getIntentForShortcut and leaves the intent's flags
     * unset, so only FLAG_ACTIVITY_NO_ANIMATION actually changes the intent.
     */
    private static final int[] ANDROID_FLAGS = new int[] {0, Intent.FLAG_ACTIVITY_NO_ANIMATION};
    /**
     * Every combination of FLAG_USE_LABEL and FLAG_USE_CLASS. 2 Intent flag values × 4 variations
     * = 8 uninstall broadcasts.
     */
    private static final int[] VARIATION_FLAGS = new int[] {FLAG_NO_FLAG, FLAG_USE_LABEL, FLAG_USE_CLASS, FLAG_USE_LABEL | FLAG_USE_CLASS};


    /**
     * The flags parameter holds Android intent flags, never the FLAG_USE_* variation bits; the
     * variation only picks useClass here and the name in getShortcutName.
     */
    private static Intent getIntentForShortcut(Context context, ShortcutInfo info, boolean useClass, int flags) {
        LOG.v("getIntentForShortcut");

        Intent result = new Intent(Intent.ACTION_MAIN);
        result.addCategory(Intent.CATEGORY_LAUNCHER);
        result.setPackage(context.getPackageName());
        result.setClass(context, LoadingScreenLauncherActivity.class);
        result.putExtra(ShortcutConstants.APP_INTENT_PACKAGE, info.getPackageName());

        // The class extra is added only when it is asked for and a manifest name exists, so
        // useClass=true with a null manifest name gives the same intent as useClass=false.
        if (useClass && info.getManifestName() != null) {
            result.putExtra(ShortcutConstants.APP_INTENT_CLASS, info.getManifestName());
        }

        result.putExtra(ShortcutConstants.APP_INTENT_NAME, info.getAppName());

        if (flags != FLAG_NO_FLAG) {
            result.setFlags(flags);
        }

        return result;
    }


    /**
     * Get the intent for the shortcut.
     */
    public static Intent getAddIntent(Context context, ShortcutInfo info) {
        LOG.v("getAddIntent");

        // Explicit shortcuts carry the manifest class extra and implicit ones don't. Intent flags
        // are left unset, which is the androidFlag 0 case during removal.
        Intent shortcutIntent = getIntentForShortcut(context, info, !info.isImplicit(), FLAG_NO_FLAG);

        Intent intent = new Intent(ShortcutConstants.LAUNCHER_ACTION_INSTALL_SHORTCUT);
        Bitmap bitmap = ImageBrander.toBitmap(info.tryGetIcon(context));

        if (bitmap == null) {
            LoadingScreenEvent.get().logNoIconForSempferfiedLauncher(info);
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        }

        // Every icon, including the ic_launcher fallback, goes through ImageBrander.brand before
        // it is attached.
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, ImageBrander.brand(context, bitmap));
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.getLabel());
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

        return intent;
    }


    private static Intent getDeleteIntent(Context context, ShortcutInfo info, int androidFlag, int variationFlag){
        LOG.v("getDeleteIntent");

        // Example: androidFlag NO_ANIMATION with variation 3 (label|class) gives an intent with
        // the NO_ANIMATION flag and the class extra, named by the shortcut label.
        Intent shortcutIntent = getIntentForShortcut(context, info, BitFlagTool.isSet(variationFlag, FLAG_USE_CLASS), androidFlag);

        Intent intent = new Intent(ShortcutConstants.LAUNCHER_ACTION_UNINSTALL_SHORTCUT);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getShortcutName(info, variationFlag));
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT , shortcutIntent);

        LOG.d("Sending delete intent: " + intent + " :{" + shortcutIntent + "}");

        return intent;
    }


    private static String getShortcutName(ShortcutInfo info, int variationFlag) {
        LOG.v("getShortcutName");

        // With FLAG_USE_LABEL set, the stored shortcut label is used, falling back to getLabel
        // when it is null or empty. Without it, the app name is used.
        if (BitFlagTool.isSet(variationFlag, FLAG_USE_LABEL)) {
            String result = info.tryGetLabelUsedForShortcut();
            if (result != null && !result.isEmpty()) {
                return result;
            }
            else {
                return info.getLabel();
            }
        } else {
            return info.getAppName();
        }
    }


    /** Remove-Icon has been disabled with android 6.0. */
    public static boolean isIconRemovalSupported() {
        // The check is true only below API level 23 (Android 6.0).
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }


    private static void remove(Context context, Intent intent) {
        context.sendBroadcast(intent, null);
    }


    private static void removeByBruteForce(Context context, ShortcutInfo info) {
        LOG.v("removeByBruteForce");

        try {

            // The broadcasts are sent no matter what isIconRemovalSupported returns. An exception
            // stops the loop, so the later combinations are not sent.
            for (Integer androidFlag : ANDROID_FLAGS) {
                for (Integer variation : VARIATION_FLAGS) {
                    Intent intent = getDeleteIntent(context, info, androidFlag, variation);
                    remove(context, intent);
                }
            }
        }
        catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public static void tryCreate(Context context, ShortcutInfo info) {
        LOG.v("tryCreate");

        Intent addIntent = getAddIntent(context, info);
        try {
            context.sendBroadcast(addIntent);
        } catch (Exception e) {
            // Unlike removal, a failed create is recorded only as an analytics event and is not
            // passed to ExceptionHandler.
            LoadingScreenEvent.get().logExceptionWhileCreate(info, e);
        }
    }


    public static void tryRemove(Context context, ShortcutInfo info) {
        LOG.v("tryRemove");
        removeByBruteForce(context, info);
    }


}
