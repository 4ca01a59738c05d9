/*
 * Resolves the ShortcutInfo that the loading-screen launcher activity was started for. It first
 * parses the launching intent. If that throws, it derives an alias name from the activity's
 * component name, then from its ActivityInfo name, and last from its "alias" meta-data, and looks
 * that name up in AliasDao. A found Alias is wrapped in an anonymous ShortcutInfo. Failed parse
 * steps are reported through LoadingScreenEvent. All failures reach the caller as
 * LoadingScreenNotParsableFromShortcutException.
 */
package co.syvizo.m.addons.impl.loading_screen.alias;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import co.syvizo.m.addons.impl.loading_screen.database.Alias;
import co.syvizo.m.addons.impl.loading_screen.database.AliasDao;
import co.syvizo.m.addons.impl.loading_screen.database.ShortcutInfo;
import co.syvizo.m.addons.impl.loading_screen.exceptions.LoadingScreenNotParsableFromShortcutException;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.ShortcutIntent;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.load.LoadingScreenLauncherActivity;

public class ShortcutSourceParser {

    private static final LLog LOG = LLogImpl.getLogger(ShortcutSourceParser.class, true);

    private static final String ALIAS_META_DATA_KEY = "alias";

    /**
     * Succeeds only with a non-null info. A NameNotFoundException from the alias path is rewrapped
     * with the component name, while a lookup miss in fromAlias propagates unchanged.
     */
    public static ShortcutInfo getInfo(LoadingScreenLauncherActivity activity) throws LoadingScreenNotParsableFromShortcutException {
        ShortcutInfo info;
        try {
            LOG.v("Try to get shortcut info from intent.");
            info = ShortcutIntent.fromIntent(activity.getIntent());
        }
        catch (LoadingScreenNotParsableFromShortcutException e) {
            try {
                LOG.v("ShortcutIntent has no extras. Try to get infos from alias!");
                info = fromAlias(activity);
            } catch (NameNotFoundException e1) {
                throw new LoadingScreenNotParsableFromShortcutException("Caused by PackageManager.NameNotFound. ComponentName: " + activity.getComponentName());
            }
        }

        // A null can only come from the intent parse, because the alias path either throws or
        // returns a newly built object.
        if (info == null) {
            throw new LoadingScreenNotParsableFromShortcutException("Can't get 3rd party application, extras must not be null or started by alias! Indicates not removed alias.");
        }

        return info;
    }



    /**
     * Try to load shortcut infos from activity alias.
     * @param activity Activity to get alias name from.
     * @return Found alias info.
     * @throws NameNotFoundException Activity info of the component could not be loaded.
     * @throws LoadingScreenNotParsableFromShortcutException No alias by alias name found in DB.
     */
    private static ShortcutInfo fromAlias(LoadingScreenLauncherActivity activity) throws NameNotFoundException, LoadingScreenNotParsableFromShortcutException {
        Alias alias = null;

        String aliasName = parseAliasName(activity);
        // An empty name skips the database lookup and falls straight into the exception below,
        // whose message then ends with an empty name.
        if (aliasName.isEmpty() == false) {
            alias = AliasDao.tryFindBy(aliasName);
        }

        if (alias == null) {
            throw new LoadingScreenNotParsableFromShortcutException("No alias in DB with: " + aliasName);
        }

        return createShortcutInfoFromAlias(alias);
    }

    /**
     * Tries three sources in order and stops at the first non-empty name; if all three are empty,
     * it returns "". The package manager is only queried when the component name gives nothing.
     */
    private static String parseAliasName(LoadingScreenLauncherActivity activity) throws NameNotFoundException {
        String activityClassName = activity.getClass().getName();

        ComponentName componentName = activity.getComponentName();
        String aliasName = getAliasNameByComponent(componentName, activityClassName);

        if (aliasName.isEmpty()) {
            // GET_META_DATA makes the returned info carry its meta-data bundle, which the third
            // source reads. A NameNotFoundException here propagates to getInfo.
            ActivityInfo appInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            aliasName = getAliasNameByActivityInfo(appInfo, activityClassName); // should return empty string for LoadingScreen.
            if (aliasName.isEmpty()) {
                aliasName = getAliasNameByMetaData(appInfo, activity);
            }

        }

        return aliasName;
    }

    private static String getAliasNameByComponent(ComponentName componentName, String activityClass) {
        String className = componentName.getClassName();

        String aliasName = "";
        // A null or empty class name is reported as a failed COMPONENT parse, and "" is returned.
        if (className == null || className.isEmpty()) {
            LoadingScreenEvent.get().logParseAliasClassMethodFail(co.syvizo.m.addons.impl.loading_screen.misc.ShortcutSourceParser.ParseMethod.COMPONENT, className);
        } else {
            // A class name equal to the activity's own class is not treated as an alias name; it
            // is reported and "" is returned, so the next source is tried.
            if (equalsOwnClass(activityClass, className)) {
                LoadingScreenEvent.get().logDetectedOwnClassAsAlias(co.syvizo.m.addons.impl.loading_screen.misc.ShortcutSourceParser.ParseMethod.COMPONENT);
            } else {
                aliasName = className;
            }
        }

        LOG.v("AliasName by component: " + aliasName);
        return aliasName;
    }

    private static String getAliasNameByActivityInfo(ActivityInfo app, String activityClass) throws NameNotFoundException {
        String aliasName = "";
        // Same rules as the component check, applied to the ActivityInfo name and reported as
        // ACTIVITY_INFO.
        if (app.name == null || app.name.isEmpty()) {
            LoadingScreenEvent.get().logParseAliasClassMethodFail(co.syvizo.m.addons.impl.loading_screen.misc.ShortcutSourceParser.ParseMethod.ACTIVITY_INFO, app.name);
        } else {
            if (equalsOwnClass(activityClass, app.name)) {
                LoadingScreenEvent.get().logDetectedOwnClassAsAlias(co.syvizo.m.addons.impl.loading_screen.misc.ShortcutSourceParser.ParseMethod.ACTIVITY_INFO);
            } else {
                aliasName = app.name;
            }
        }

        LOG.v("AliasName by activityInfo: " + aliasName);
        return aliasName;
    }

    private static String getAliasNameByMetaData(ActivityInfo app, LoadingScreenLauncherActivity activity) {

        String packageName = activity.getPackageName();
        CharSequence titleCS = activity.getTitle();
        String title = "";

        // A null title becomes "", so the failure report below still gets a string.
        if (titleCS != null) {
            title = titleCS.toString();
        }

        String aliasName = "";
        // A missing bundle or missing key is reported as a failed META_DATA parse together with
        // the title, and the name stays "".
        if (app.metaData == null || app.metaData.containsKey(ALIAS_META_DATA_KEY) == false) {
            LoadingScreenEvent.get().logParseAliasClassMethodFail(co.syvizo.m.addons.impl.loading_screen.misc.ShortcutSourceParser.ParseMethod.META_DATA, "no meta-data, title: " + title);
        } else {
            // A non-empty value is appended directly to the package name with no separator. For
            // example, package a.b with value .X gives a.b.X, while value X gives a.bX.
            aliasName = app.metaData.getString(ALIAS_META_DATA_KEY, "");
            if (aliasName.isEmpty() == false) {
                aliasName = packageName + aliasName;
            }
        }

        LOG.v("AliasName by META-DATA: " + aliasName);
        return aliasName;
    }

    private static boolean equalsOwnClass(String activityClass, String detectedClass) {
        // The comparison ignores case, so names that differ only in letter case count as the
        // activity's own class.
        return (activityClass.equalsIgnoreCase(detectedClass));
    }

    @NonNull
    private static ShortcutInfo createShortcutInfoFromAlias(final Alias alias) {
        ShortcutInfo info = new ShortcutInfo() {

            @Override
            public String getPackageName() {
                return alias.getTargetPackage();
            }

            @Override
            public String getManifestName() {
                return "";
            }

            @Override
            public String getLabel() {
                return alias.getLabel();
            }

            @Override
            public String getAppName() {
                return alias.getLabel();
            }

            @Override
            public Drawable tryGetIcon(Context context) {
                return null;
            }

            @Override
            public boolean isImplicit() {
                return true;
            }

            @Override
            public Object getNativeObject() {
                return alias;
            }

            @Override
            public boolean canRemoveIcon() {
                return true;
            }

            @Override
            public String tryGetLabelUsedForShortcut() {
                return alias.getLabel();
            }
        };
        return info;
    }

    public enum ParseMethod {
        COMPONENT,
        ACTIVITY_INFO,
        META_DATA
    }

}
