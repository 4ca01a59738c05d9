/*
 * Stores one row per target package that links an app to a launcher entry, which is either a
 * manifest activity-alias or a shortcut, and keeps install and uninstall timestamps and attempt
 * counters. install() and uninstall() first change the alias component's enabled state through the
 * package manager, then add or remove the shortcut, and then save the row through AliasDao.
 * toShortcutInfo() exposes the alias to the shortcut helpers, and the helpers read the label, icon
 * and package from it. compareTo() orders aliases for display: enabled entries come first, then
 * higher app priority, then label.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import co.syvizo.m.addons.impl.loading_screen.misc.AppCategory;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiElement;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.addons.impl.loading_screen.exceptions.UiElementNotValidException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AliasDao;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.addons.impl.loading_screen.database.dao.LauncherDao;
import co.syvizo.m.addons.impl.loading_screen.exceptions.AliasMissingInManifestException;
import co.syvizo.m.addons.impl.loading_screen.misc.AliasAnalyticsInfo;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.AliasShortcut;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.SemperShortcut;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.monitor.trace.AnalyticsInfoFull;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "aliases")
public class Alias extends SequentialModelParent implements Comparable<Alias>, Syncable {

    private static final LLog LOG = LLogImpl.getLogger(Alias.class, true);

    /**
     * Prefix put in front of a target package to form a manifest alias name;
     * getTargetPackageFromAliasName strips it again.
     */
    private static final String ALIAS_PREFIX = "co.syvizo.addon.ls.alias.";

    //region Database Fields
    public static final String LABEL = "label";

    public static final String INSTALL_ATTEMPTS = "installAttempts";
    public static final String UNINSTALL_ATTEMPTS = "uninstallAttempts";

    public static final String INSTALL_AT = "installAt";
    public static final String UNINSTALL_AT = "uninstallAt";

    public static final String USES = "uses";

    public static final String LABEL_SHORTCUT = "labelUsedForShortcut";

    public static final String NAME = "aliasName";

    public static final String TARGET_PACKAGE = "targetPackageName";

    public static final String HAS_SHORTCUT = "hasShortcut";

    public static final String ACIVITY_ALIAS_ENABLED = "activityAliasEnabled";

    @JsonProperty("label")
    @DatabaseField(columnName = LABEL)
    private String label = "";

    @JsonProperty("installedAt")
    @DatabaseField(columnName = INSTALL_AT)
    private long installAt = 0;

    @JsonProperty("uninstalledAt")
    @DatabaseField(columnName = UNINSTALL_AT)
    private long uninstallAt = 0;

    @JsonProperty("installAttempts")
    @DatabaseField(columnName = INSTALL_ATTEMPTS)
    private int installAttempts = 0;

    @JsonProperty("uninstallAttempts")
    @DatabaseField(columnName = UNINSTALL_ATTEMPTS)
    private int uninstallAttempts = 0;

    @JsonProperty("usageCount")
    @DatabaseField(columnName = USES)
    @Deprecated // counted by markUsed
    private int uses = 0;

    @JsonProperty("labelUsedForShortcut")
    @DatabaseField(columnName = LABEL_SHORTCUT)
    private String labelUsedForShortcut = "";

    /**
     * The column is unique but nullable, so several aliases that were built from an App (which
     * have no manifest entry) can all hold null here.
     */
    @JsonProperty("manifestAliasName")
    @DatabaseField(columnName = NAME, unique = true, canBeNull = true)
    private String aliasName;

    @JsonProperty("isEnabled")
    @DatabaseField(columnName = ACIVITY_ALIAS_ENABLED)
    private boolean isAliasEnabled;

    /**
     * Unique and non-null, so the table holds at most one alias per target package.
     */
    @JsonProperty("targetPackage")
    @DatabaseField(columnName = TARGET_PACKAGE, unique = true, canBeNull = false)
    private String targetPackageName;

    @JsonProperty("hasShortcut")
    @DatabaseField(columnName = HAS_SHORTCUT)
    private boolean hasShortcut;

    //endregion

    //region transient Fields
    private String localizedLabel = "";
    //endregion

    //region Constructors
    public Alias(){

    }

    public Alias(App app){
        // An alias built from an App has no manifest name, so install() skips the alias-component
        // step and creates the shortcut through SemperShortcut.
        this.isAliasEnabled = false;
        this.label = app.getName();
        this.targetPackageName = app.getPackageName();
        hasShortcut = false;
    }
    //endregion

    public Alias(ManifestActivityAlias activityAlias) {
        this.aliasName = activityAlias.getName();
        this.label = activityAlias.getLabel();
        this.isAliasEnabled = activityAlias.isEnabled();
        // For example, the manifest name "co.syvizo.addon.ls.alias.com.example.mail" stores
        // "com.example.mail" as the target package. hasShortcut keeps its default of false.
        this.targetPackageName = getTargetPackageFromAliasName(activityAlias.getName());
    }

    /**
     * Removes every occurrence of the prefix. For example,
     * "co.syvizo.addon.ls.alias.com.example.mail" gives "com.example.mail". A name
     * without the prefix is returned unchanged.
     */
    public static String getTargetPackageFromAliasName(@NonNull String name) {
        return name.replace(ALIAS_PREFIX, "");
    }

    //region Install + Uninstall Aliases
    public void install(Context context) {
        LOG.v("install() Alias for " + targetPackageName);

        // The component is only touched when a manifest name exists and it is not already enabled.
        // This makes a repeated install() call a no-op for this step.
        if(hasAliasName() && ! isAliasEnabled){
            installAt = System.currentTimeMillis();
            enableAlias(context);
        }

        // This runs on its own, not as an alternative to the branch above, so one call can both
        // enable the alias and create the shortcut.
        if(! hasShortcut) {
            installAt = System.currentTimeMillis();
            installShortcut(context);
        }

        // The counter rises on every call, even when both steps above were skipped.
        installAttempts++;

        AliasDao.base().update(this);
    }

    public void uninstall(Context context){
        LOG.v("uninstall()");

        if(hasShortcut){
            uninstallAt = System.currentTimeMillis();
            uninstallShortcut(context);
        }

        // Shortcut removal runs before the component is disabled, which is the reverse of the
        // order in install().
        if(hasAliasName() && isAliasEnabled){
            uninstallAt = System.currentTimeMillis();
            disableAlias(context);
        }

        uninstallAttempts++;
        AliasDao.base().update(this);
    }

    private void enableAlias(Context context) {
        LOG.v("enableAlias()");
        try {
            ComponentName componentName = new ComponentName(context, aliasName);
            context.getPackageManager().setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            // The flag is set only after the package manager call returns. If the call throws, the
            // flag stays false and a later install() tries again.
            this.isAliasEnabled = true;
        } catch (Exception e) {
            LOG.e("aliasName: " + aliasName);
            LOG.e("this: " + this);
            AliasMissingInManifestException missingException = new AliasMissingInManifestException(this, "enableAlias()");
            // The platform exception is kept as the cause so the report shows why the component
            // could not be changed.
            missingException.initCause(e);
            ExceptionHandler.logAndSendException(missingException);
        }
    }

    private void disableAlias(Context context) {
        LOG.v("disableAlias()");

        try {
            ComponentName componentName = new ComponentName(context, aliasName);
            context.getPackageManager().setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

        } catch (Exception e) {
            LOG.e("aliasName: " + aliasName);
            LOG.e("this: " + this);
            AliasMissingInManifestException missingException = new AliasMissingInManifestException(this, "disableAlias()");
            missingException.initCause(e);
            ExceptionHandler.logAndSendException(missingException);
        }
        // Unlike enableAlias, the flag is cleared even when the package manager call threw.
        this.isAliasEnabled = false;
    }
    //endregion

    //region Shortcuts Install and Uninstall
    private void installShortcut(Context context) {
        LOG.v("installShortcut() via Alias.class for " + targetPackageName);
        // Built before the branch because SemperShortcut needs it and the label stored below is
        // read from it.
        ShortcutInfo shortcutInfo = toShortcutInfo(context);

        if(hasAliasName()) {
            // Aliases with a manifest entry hand themselves to AliasShortcut. All others go
            // through SemperShortcut with the generic shortcut description.
            AliasShortcut.tryCreate(context, this);
        } else {
            SemperShortcut.tryCreate(context, shortcutInfo);
        }

        // getLabel() loads the localized app label on first use, so this may query the package
        // manager.
        this.labelUsedForShortcut = shortcutInfo.getLabel();
        this.hasShortcut = true;
    }

    private void uninstallShortcut(Context context) {
        LOG.v("uninstallShortcut()");

        ShortcutInfo shortcutInfo = this.toShortcutInfo(context);

        // An actual removal is only tried where SemperShortcut reports that icon removal is
        // supported.
        if(SemperShortcut.isIconRemovalSupported()) {
            LOG.i("Shortcut removal supported, try to remove semperfied shortcut.");
            SemperShortcut.tryRemove(context, shortcutInfo);
        }

        this.hasShortcut = false;
    }
    //endregion

    //region Compare To
    @Override
    public int compareTo(@NonNull Alias anotherAlias) {

        // now we check if the other app has higher or other priority:
        App app = tryGetApplicableInstalledApp();
        // Each side looks up its App row by target package. Either lookup may return null when the
        // package has no row.
        App otherApp = anotherAlias.tryGetApplicableInstalledApp();

        // group by enabled state:
        if(this.isEnabled() == anotherAlias.isEnabled()) {
            // same state, enabled == enabled || disabled == disabled

            // decide based on priority:
            int priority = 0;

            // if both applications are installed, then decide based on priority.
            if(app != null && otherApp != null) {
                // A higher priority sorts first. For example, this app at 2 and the other at 5
                // gives 5 - 2 = 3, so this alias sorts after the other. If either app is missing,
                // priority stays 0 and the label decides.
                priority = otherApp.getPriority() - app.getPriority();
            }

            // if priority is 0, then compare by name.
            if(priority != 0) {
                return priority;
            }
            // Ties in state and priority fall back to a case-insensitive label order, so "mail"
            // and "Mail" compare equal.
            return this.getLabel().compareToIgnoreCase(anotherAlias.getLabel());
        } else {
            // different states, so decide based on state:
            // if this is enabled, then return -1, s.t. an alias that is already enabled will be
            // easily found within the list.

            return Boolean.valueOf(anotherAlias.isEnabled()).compareTo(this.isEnabled());
        }
    }
    //endregion

    //region Getters and Setters
    public String getAliasName() {
        return this.aliasName;
    }

    public String getLabel() {
        return label;
    }

    public String getTargetPackage() {
        return targetPackageName;
    }

    public boolean hasAliasName(){
        // A null name and an empty name both count as having no manifest alias.
        return (aliasName != null) ? ! aliasName.isEmpty() : false;
    }

    /**
     * @return enabled if the alias or even the shortcut is enabled.
     */
    public boolean isEnabled(){
        // An existing shortcut counts as enabled on its own. Without a shortcut, the answer is the
        // alias component's state.
        return (!hasShortcut) ? isAliasEnabled : true;
    }

    /**
     * Exported in JSON as a derived flag. It uses the same test as hasAliasName().
     */
    @JsonGetter(value = "isInManifest")
    public boolean isInManifest(){
        return (aliasName != null) ? ! aliasName.isEmpty() : false;
    }

    public void markInstalled() {
        // Only the counter changes here, and the row is not saved. Compare install(), which also
        // saves.
        this.installAttempts++;
    }

    public void markUninstalled() {
        this.uninstallAttempts++;
    }

    public void setHasShortcut(boolean hasShortcut) {
        this.hasShortcut = hasShortcut;
    }

    public void setInstalled(boolean isInstalled, Context context) {
        if(isInstalled) {
            install(context);
        } else {
            uninstall(context);
        }
    }

    /**
     * Counts one start through this alias and saves the row.
     */
    public void markUsed() {
        this.uses++;
        AliasDao.base().update(this);
    }

    public LoadingScreenUiDisplayable toDisplayable() throws UiElementNotValidException {
        App app = tryGetApplicableInstalledApp();
        // When no App row exists for the target package, the element gets the UNKNOWN category.
        return new LoadingScreenUiElement(getId(), getLabel(), app != null ? app.getCategory() : AppCategory.UNKNOWN, getTargetPackage(), isEnabled(), LoadingScreenVariants.ALIAS);
    }

    public AnalyticsInfoFull toAnalyticInfo() {
        // Same as toAnalyticInfo(Exception) with no exception attached.
        return toAnalyticInfo(null);
    }

    public AnalyticsInfoFull toAnalyticInfo(Exception e) {
        return new AliasAnalyticsInfo(this, e);
    }

    /** Create shortcut info **/
    public ShortcutInfo toShortcutInfo(final Context context) {
        // The anonymous object keeps reading the alias's current fields, such as label and
        // labelUsedForShortcut, when its methods are called, not when it is created.
        return new ShortcutInfo() {

            // This cache belongs to the shortcut description and hides the alias field of the same
            // name. The alias's own loadLocalizedLabel has a separate cache.
            private String localizedLabel = "";

            @Override
            public String getAppName() {
                LOG.v("getAppName");
                return label;
            }

            @Override
            public String getLabel() {
                LOG.v("getLabel");

                // The loader returns the stored label when the package is not found. That result
                // is cached here as well, as long as it is not empty.
                if(this.localizedLabel.isEmpty()) {
                    this.localizedLabel = loadLocalizedLabel(context);
                }

                return this.localizedLabel;
            }

            @Override
            public boolean canRemoveIcon() {
                return SemperShortcut.isIconRemovalSupported();
            }

            @Override
            public Drawable tryGetIcon(Context context) {
                LOG.v("tryGetIcon");

                Drawable resultIcon = null;

                App app = tryGetApplicableInstalledApp();
                if(app != null) {
                    // App.tryGetIcon already falls back to a logo, so resultIcon stays null only
                    // when no App row exists for the package.
                    resultIcon = app.tryGetIcon(context);
                }

                if(resultIcon == null) {
                    ExceptionHandler.logAndSendException(new IllegalStateException("Could not get icon for alias (neither manifest nor app itself). Alias: " + Alias.this));
                    LOG.i("Using Semper logo as fallback.");
                    // The fallback is the launcher icon, so the shortcut still has an image. The
                    // failure is reported once per call.
                    resultIcon = ContextCompat.getDrawable(context, R.drawable.ic_launcher);
                }
                return resultIcon;
            }

            @Override
            public String getPackageName() {
                LOG.v("getPackageName");
                return getTargetPackage();
            }

            @Override
            public boolean isImplicit() {
                return true;
            }

            @Override
            public Object getNativeObject() {
                return Alias.this;
            }

            @Override
            public String tryGetLabelUsedForShortcut() {
                // Prefers the label recorded when the shortcut was created. When that is null or
                // empty it falls back to the stored label.
                if(labelUsedForShortcut != null && ! labelUsedForShortcut.isEmpty()) {
                    return labelUsedForShortcut;
                } else {
                    return label;
                }
            }

            @Override
            public String getManifestName() {
                LOG.v("getManifestName");

                List<Launcher> launchers = LauncherDao.findLaunchersWithPackageName(getTargetPackage());
                // A name is given only when exactly one launcher entry matches the package. With
                // zero or several matches the result is ambiguous, so null is returned.
                if(launchers.size() == 1) {
                    return launchers.get(0).getManifestName();
                } else {
                    return null;
                }
            }
        };
    }
    //endregion

    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.first("Alias");
        sb.append("aliasName", aliasName);
        sb.append("isAliasEnabled", isAliasEnabled);
        sb.append("label", label);
        sb.append("hasShortcut", hasShortcut);
        sb.append("targetPackageName", targetPackageName);
        sb.append("installAt", installAt);
        sb.append("uninstallAt", uninstallAt);
        sb.append("installAttempts", installAttempts);
        sb.append("uninstallAttempts", uninstallAttempts);
        sb.append("uses", uses);
        return sb.toString();
    }

    public App tryGetApplicableInstalledApp() {
        // Returns null when the package has no App row. Callers above check for that.
        return AppDao.tryFindByPackageName(getTargetPackage());
    }

    public Drawable tryGetIconFromManifest(Context context) {
        LOG.v("tryGetIconFromManifest for " + label);

        PackageManager packageManager = context.getPackageManager();

        // Builds an intent aimed at the alias component so the package manager can resolve the
        // icon declared for it in the manifest.
        ComponentName componentName = new ComponentName(context, getAliasName());
        Intent aliasIntent = new Intent();
        aliasIntent.setComponent(componentName);

        try {
            return packageManager.getActivityIcon(aliasIntent);
        } catch (PackageManager.NameNotFoundException nnfe) {
            ExceptionHandler.logAndSendException(nnfe);
            // A missing component is reported and gives null, so callers must handle a null icon.
            return null;
        }
    }

    public String loadLocalizedLabel(Context context) {
        LOG.v("loadLocalizedLabel");

        // The transient cache survives only as long as this instance. A fresh load from the
        // database queries the package manager again.
        if(localizedLabel != null && !localizedLabel.isEmpty()) {
            return localizedLabel;
        }

        // The application context is used to get the package manager.
        PackageManager packageManager = context.getApplicationContext().getPackageManager();

        try {
            // Looks up the target package, not this app's own package, because the label shown is
            // the target app's.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(targetPackageName, 0);
            localizedLabel = applicationInfo.loadLabel(packageManager).toString();
            LOG.d("Fetched localized name: " + localizedLabel);
            return localizedLabel;

        } catch (PackageManager.NameNotFoundException nnfe) {
            ExceptionHandler.logAndSendException(nnfe);
            // On failure nothing is cached, so the next call asks the package manager again, and
            // the stored label is returned meanwhile.
            return label;
        }
    }

    public void updateFrom(ManifestActivityAlias manifestAlias) {
        LOG.v("updateFrom(" + manifestAlias.getName() + ")");

        // Only the manifest name and label are refreshed. The target package, enabled state and
        // shortcut state are kept, and the row is saved at once.
        this.aliasName = manifestAlias.getName();
        this.label = manifestAlias.getLabel();

        AliasDao.base().update(this);
    }

    @Override
    public void verifyObject() {

    }
}
