/*
 * Works out which app package a LoadingScreenLauncherActivity launch refers to. tryGetPackageName
 * first reads a package name from an intent extra. If that is null or empty, it derives an alias
 * name from the activity and looks it up in AliasDao to get that alias's target package. The alias
 * name is tried three ways in order: the component's class name, the activity info name, then an
 * "alias" meta-data value prefixed with the package name. Each step that fails logs a
 * LoadingScreenEvent. The result can be null or empty when nothing matches.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AliasDao;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.load.LoadingScreenLauncherActivity;

public class ShortcutSourceParser {

    private static final String ALIAS_META_DATA_KEY = "alias";
    private static final LLog LOG = LLogImpl.getLogger(ShortcutSourceParser.class, true);
    private final LoadingScreenLauncherActivity activity;

    public static enum ParseMethod {
        COMPONENT,
        ACTIVITY_INFO,
        META_DATA
    }

    public ShortcutSourceParser(LoadingScreenLauncherActivity currentActivity) {
        this.activity = currentActivity;
    }

    /**
     * Case-insensitive; a name equal to the activity's own class is rejected, since it names no
     * alias.
     */
    private static boolean equalsOwnClass(String className, String ownClassName) {
        return className.equalsIgnoreCase(ownClassName);
    }

    private static String getAliasNameByActivityInfo(ActivityInfo activityInfo, String ownClassName) throws PackageManager.NameNotFoundException {
        LOG.v("getAliasNameByActivityInfo()");

        // An empty string is the "nothing found" signal that parseAliasName checks before it tries
        // the next method.
        String aliasName = "";

        if (activityInfo.name == null || activityInfo.name.isEmpty()) {
            LoadingScreenEvent.get().logParseAliasClassMethodFail(ParseMethod.ACTIVITY_INFO, activityInfo.name);
        } else {
            if (equalsOwnClass(ownClassName, activityInfo.name)) {
                LoadingScreenEvent.get().logDetectedOwnClassAsAlias(ParseMethod.ACTIVITY_INFO);
            } else {
                aliasName = activityInfo.name;
            }
        }

        LOG.v("AliasName by activityInfo: " + aliasName);
        return aliasName;
    }

    private static String getAliasNameByMetaData(ActivityInfo activityInfo, LoadingScreenLauncherActivity currentActivity) {
        LOG.v("getAliasNameByMetaData()");

        String packageName = currentActivity.getPackageName();
        CharSequence alsoAsCharSequence = currentActivity.getTitle();
        String title = alsoAsCharSequence == null ? "" : alsoAsCharSequence.toString();

        String aliasName = "";

        // A missing meta-data bundle or key is logged together with the activity title, and null
        // becomes "" so the log text stays readable.
        if (activityInfo.metaData == null || !activityInfo.metaData.containsKey(ALIAS_META_DATA_KEY)) {
            LoadingScreenEvent.get().logParseAliasClassMethodFail(ParseMethod.META_DATA, "no meta-data, title: " + title);
        } else {
            String metaDataAlias = activityInfo.metaData.getString(ALIAS_META_DATA_KEY, "");

            if (!metaDataAlias.isEmpty()) {
                // Plain concatenation with no separator: package "a.b" and value ".X" give
                // "a.b.X", so the meta-data value must carry its own leading dot.
                aliasName = packageName + metaDataAlias;
            }
        }

        LOG.v("AliasName by META-DATA: " + aliasName);
        return aliasName;
    }

    private boolean hasPackage(String packageName) {
        return packageName != null ? !packageName.isEmpty() : false;
    }

    @NonNull
    private static String parseAliasName(LoadingScreenLauncherActivity currentActivity) {
        LOG.v("parseAliasName()");
        String ownClassName = currentActivity.getClass().getName();

        ComponentName componentName = currentActivity.getComponentName();
        String aliasName = tryGetAliasNameByComponent(componentName, ownClassName);

        if (!aliasName.isEmpty()) {
            LOG.d("Got aliasName by component!");
            return aliasName;
        }

        ActivityInfo activityInfo = null;

        try {
            PackageManager packageManager = currentActivity.getPackageManager();
            // GET_META_DATA is needed so that activityInfo.metaData is filled in for the later
            // meta-data step.
            activityInfo = packageManager.getActivityInfo(currentActivity.getComponentName(), PackageManager.GET_META_DATA);
            aliasName = getAliasNameByActivityInfo(activityInfo, ownClassName);
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionHandler.logAndSendException(e);
        }

        if (!aliasName.isEmpty()) {
            LOG.d("Got aliasName by activity info!");
            return aliasName;
        }

        aliasName = getAliasNameByMetaData(activityInfo, currentActivity);

        if (!aliasName.isEmpty()) {
            LOG.d("Got aliasName by meta data!");
            return aliasName;
        }

        // Empty when all three methods fail.
        return aliasName;
    }

    /**
     * @return the component's class name, or an empty string if it is missing or is the own class
     */
    @NonNull
    private static String tryGetAliasNameByComponent(ComponentName componentName, String ownClassName) {
        LOG.v("tryGetAliasNameByComponent()");
        String aliasClassName = componentName.getClassName();
        String aliasName = "";

        if (aliasClassName == null || aliasClassName.isEmpty()) {
            LoadingScreenEvent.get().logParseAliasClassMethodFail(ParseMethod.COMPONENT, aliasClassName);
        } else {
            if (equalsOwnClass(ownClassName, aliasClassName)) {
                LoadingScreenEvent.get().logDetectedOwnClassAsAlias(ParseMethod.COMPONENT);
            } else {
                aliasName = aliasClassName;
            }
        }

        LOG.v("AliasName by component: " + aliasName);
        return aliasName;
    }

    private String tryGetPackageNameFromAlias(LoadingScreenLauncherActivity currentActivity) {
        LOG.v("tryGetPackageNameFromAlias");
        String actualAliasName = parseAliasName(currentActivity);

        Alias found = null;

        // An empty name skips the lookup, and a name with no Alias row gives null.
        if (!actualAliasName.isEmpty()) {
            found = AliasDao.tryFindBy(actualAliasName);
        }

        return found != null ? found.getTargetPackage() : null;
    }

    private String tryGetPackageNameFromExtras(Intent intent) {
        LOG.v("tryGetPackageNameFromExtras()");
        return intent != null ? intent.getStringExtra("co.syvizo.modules.lockscreen.activities.PreAppActivity.APP_INTENT_PACKAGE") : null;
    }

    public String tryGetPackageName() {
        String packageNameFromExtras = tryGetPackageNameFromExtras(activity.getIntent());

        // A package name in the intent extras takes precedence, and the alias lookup only runs
        // without one.
        if (hasPackage(packageNameFromExtras)) {
            LOG.i("got packageName from EXTRAS");
            return packageNameFromExtras;
        } else {
            String packageNameFromAlias = tryGetPackageNameFromAlias(activity);

            if (hasPackage(packageNameFromAlias)) {
                LOG.i("got packageName from ALIAS");
                return packageNameFromAlias;
            } else {
                LOG.w("Could not extract packageName. Events have been sent.");
                // The alias result is returned even though it is unusable, so callers receive null
                // or an empty string.
                return packageNameFromAlias;
            }
        }
    }
}
