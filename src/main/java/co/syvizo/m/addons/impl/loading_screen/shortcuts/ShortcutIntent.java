/*
 * Describes a third-party app launched through a shortcut by its package, activity class and
 * display name, parsed from the shortcut Intent's extras by fromIntent. As a ShortcutInfo, it
 * answers label and name queries from those fields. It loads its icon from PackageManager, using
 * the specific activity's icon when a class is known and the application icon otherwise or when
 * that lookup fails.
 */
package co.syvizo.m.addons.impl.loading_screen.shortcuts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import co.syvizo.m.addons.impl.loading_screen.database.ShortcutInfo;
import co.syvizo.m.addons.impl.loading_screen.exceptions.LoadingScreenNotParsableFromShortcutException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import java.util.List;

public class ShortcutIntent implements ShortcutInfo {

    private static final LLog LOG = LLogImpl.getLogger(ShortcutIntent.class, true);

    public final String packageName;
    public final String manifestName;
    public final String appName;

     public ShortcutIntent(String packageName, String manifestName, String appName) {
         this.packageName = packageName;
         this.manifestName = manifestName;
         this.appName = appName;
    }

    public static ShortcutIntent fromIntent(Intent shortCutIntent) throws LoadingScreenNotParsableFromShortcutException {
        Bundle intentExtras = shortCutIntent.getExtras();
        // An Intent without extras cannot be parsed at all, so parsing fails before any key is
        // read.
        if (intentExtras == null) throw new LoadingScreenNotParsableFromShortcutException("Can't get 3rd party application, extras must not be null!");

        // Missing keys become empty strings rather than null, so the checks below only need
        // isEmpty.
        String packageToOpen = intentExtras.getString("co.syvizo.modules.lockscreen.activities.PreAppActivity.APP_INTENT_PACKAGE", "");
        String mainActivity  = intentExtras.getString("co.syvizo.modules.lockscreen.activities.PreAppActivity.APP_INTENT_CLASS", "");
        String appName       = intentExtras.getString("co.syvizo.modules.lockscreen.activities.PreAppActivity.APP_INTENT_NAME", "");

        String log = "class:" + mainActivity + " package:" + packageToOpen + " app:" + appName;

        // The package and app name are required. An empty class name is allowed and makes the
        // result implicit.
        if (packageToOpen.isEmpty() || appName.isEmpty()) {
            throw new LoadingScreenNotParsableFromShortcutException("Can't get 3rd party application, information's are unclear. App: " + log);
        }
        else {
            return new ShortcutIntent(packageToOpen, mainActivity, appName);
        }
    }

    @Override
    public boolean isImplicit() {
        // Implicit means no activity class is known, so only the package identifies the app.
        return (manifestName == null || manifestName.isEmpty());
    }

    @Override
    public Object getNativeObject() {
        return this;
    }

    @Override
    public boolean canRemoveIcon() {
        // Icon removal is allowed only below Android 6.0 (API 23).
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    @Override
    public String tryGetLabelUsedForShortcut() {
        // No shortcut label is stored, so this always returns null, while getLabel supplies the
        // app name.
        return null;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getManifestName() {
        return manifestName;
    }

    @Override
    public String getLabel() {
        return appName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public Drawable tryGetIcon(Context context) {

        PackageManager packageManager = context.getPackageManager();

        if (isImplicit()) {
            return getImplicitIcon(packageManager);
        } else {
            return getExplicitIcon(packageManager);
        }
    }

    private Drawable getImplicitIcon(PackageManager packageManager) {
        Drawable returnDrawable = null;
        try {
            // Returns null after reporting the error when the package is not installed.
            returnDrawable = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return returnDrawable;
    }

    private Drawable getExplicitIcon(PackageManager packageManager) {
        Intent query = getIntentForQuery();
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(query, 0);

        Drawable returnDrawable = null;
        if (! resolveInfoList.isEmpty()) {
            // Only the first matching activity's icon is used.
            ResolveInfo info = resolveInfoList.get(0);
            returnDrawable = info.loadIcon(packageManager);
        }

        // Fallback to implicit intent icon
        if (returnDrawable == null) {
            LOG.i("Could not find explicit icon for ShortcutIntent, using implicit instead!");
            returnDrawable = getImplicitIcon(packageManager);
        }

        return returnDrawable;
    }

    @Override
    public String toString() {
        UybStringBuilder uybStringBuilder = UybStringBuilder.autoNewlines();

        uybStringBuilder.first("ShortcutIntent");

        uybStringBuilder.append("packageName", packageName);
        uybStringBuilder.append("manifestName", manifestName);
        uybStringBuilder.append("appName", appName);

        return uybStringBuilder.toString();
    }

    private Intent getIntentForQuery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // setClassName targets exactly this package and class, so the query matches only that
        // activity, if it exists and handles MAIN with LAUNCHER.
        intent.setClassName(packageName, manifestName);

        return intent;
    }
}
