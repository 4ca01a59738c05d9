/*
 * Stores one loading-screen shortcut for a Launcher in the "shortcuts" table, creating the
 * launcher row if needed. It tracks install state plus counters for installs, uninstalls and uses.
 * Whether the shortcut counts as installed is derived from the install, auto-install and uninstall
 * timestamps rather than stored as a flag. install and uninstall check that state, call
 * SemperShortcut to add or remove the home-screen shortcut, stamp the time, save the row through
 * ShortcutDao and log a LoadingScreenEvent. Label, app name, package and icon are read through the
 * launcher, which must be set before those are called.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiElement;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.addons.impl.loading_screen.exceptions.UiElementNotValidException;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import co.syvizo.m.addons.impl.loading_screen.database.dao.ShortcutDao;
import co.syvizo.m.addons.impl.loading_screen.misc.ShortcutAnalyticsInfo;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.SemperShortcut;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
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

@DatabaseTable(tableName = "shortcuts")
public class Shortcut extends SequentialModelParent implements ShortcutInfo, Comparable<Shortcut>, Syncable {

    private static final LLog LOG = LLogImpl.getLogger(Shortcut.class, true);

    public static final String LAUNCHER = "launcher";
    public static final String USES = "uses";
    public static final String INSTALL_AT = "installAt";
    public static final String UNINSTALL_AT = "uninstallAt";
    public static final String AUTO_INSTALL_AT = "autoInstallAt";
    public static final String INSTALL_ATTEMPTS = "installAttempts";
    public static final String INSTALL_SUCCESSES = "installSuccesses";
    public static final String UNINSTALL_ATTEMPTS = "uninstallAttempts";
    public static final String UNINSTALL_FAILURES = "uninstallFailures";
    public static final String INSTALL_CHECKED = "installChecked";
    public static final String UNINSTALL_CHECKED = "uninstallChecked";
    public static final String LABEL = "labelUsedForShortcut";

    /**
     * Both checked flags are reset to false on every install or uninstall mark; nothing in this
     * class sets them true.
     */
    @JsonProperty("installChecked")
    @DatabaseField(columnName = INSTALL_CHECKED)
    private boolean installChecked;

    @JsonProperty("uninstallChecked")
    @DatabaseField(columnName = UNINSTALL_CHECKED)
    private boolean uninstallChecked;


    /** Timestamp when last install happened. **/
    @JsonProperty("installAt")
    @DatabaseField(columnName = INSTALL_AT)
    private long installAt = 0;

    /** Timestamp when last uninstall happened. **/
    @JsonProperty("uninstallAt")
    @DatabaseField(columnName = UNINSTALL_AT)
    private long uninstallAt = 0;

    /** Timestamp of the last automatic install; also counts as installed. **/
    @JsonProperty("autoInstallAt")
    @DatabaseField(columnName = AUTO_INSTALL_AT)
    private long autoInstallAt = 0;

    /**
     * Raised once per markInstall call; installSuccesses and uninstallFailures are never changed
     * in this class and are only read by toString.
     */
    @JsonProperty("installAttempts")
    @DatabaseField(columnName = INSTALL_ATTEMPTS)
    private int installAttempts = 0;

    @JsonProperty("installSuccesses")
    @DatabaseField(columnName = INSTALL_SUCCESSES)
    private int installSuccesses = 0;

    @JsonProperty("uninstallAttempts")
    @DatabaseField(columnName = UNINSTALL_ATTEMPTS)
    private int uninstallAttempts = 0;

    @JsonProperty("uninstallFailures")
    @DatabaseField(columnName = UNINSTALL_FAILURES)
    private int uninstallFailures = 0;

    /**
     * Serialized to JSON as "usages" though the column is "uses"; markUsed raises it.
     */
    @JsonProperty("usages")
    @DatabaseField(columnName = USES)
    @Deprecated
    private int uses = 0;

    /**
     * Captures the launcher label when install runs and goes back to "" on uninstall.
     */
    @DatabaseField(columnName = LABEL)
    private String labelUsedForShortcut = "";

    @DatabaseField(columnName = LAUNCHER, canBeNull = false, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Launcher launcher;

    public Shortcut() {}

    public Shortcut(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void verifyObject() {
    }


    @Override
    public boolean canRemoveIcon() {
        // The answer depends only on SemperShortcut, so it is the same for every shortcut.
        return SemperShortcut.isIconRemovalSupported();
    }

    @Override
    public int compareTo(@NonNull Shortcut shortcutToCompare) {
        // Higher app priority sorts first: with this app at 3 and the other at 7, 7 - 3 = 4 puts
        // the other ahead; ties fall to the launcher label, ignoring case.
        int priority = shortcutToCompare.getLauncher().getApp().getPriority() - this.launcher.getApp().getPriority();
        if (priority != 0) {
            return priority;
        }

        return launcher.getLabel().compareToIgnoreCase(shortcutToCompare.launcher.getLabel());
    }

    @Override
    public String getAppName() {
        return this.launcher.getApp().getName();
    }

    @Override
    public String getLabel() {
        return this.launcher.getLabel();
    }

    public Launcher getLauncher() {
        return launcher;
    }

    @JsonGetter(value = "launcherId")
    public int getLauncherId() {
        if (this.launcher == null) {
            // A shortcut without a launcher serializes launcherId as 0.
            return 0;
        }

        return this.launcher.getId();
    }

    @Override
    public String getManifestName() {
        return this.launcher.getManifestName();
    }

    @Override
    public Object getNativeObject() {
        // For this implementation the shortcut itself is the native object.
        return this;
    }

    @Override
    public String getPackageName() {
        return this.launcher.getPackageName();
    }

    public int getUses() {
        return uses;
    }

    @Override
    public boolean isImplicit() {
        // Every stored shortcut is explicit.
        return false;
    }

    @Override
    public Drawable tryGetIcon(Context context) {
        return this.launcher.tryGetIcon(context);
    }

    @Override
    public String tryGetLabelUsedForShortcut() {
        return labelUsedForShortcut;
    }


    /**
     * Counts one start through this shortcut. Does not save, so callers must update the row.
     */
    public void markUsed() {
        this.uses++;
    }

    public LoadingScreenUiDisplayable toDisplayable() throws UiElementNotValidException {
        // The displayed enabled state is the derived install state, not a stored flag.
        return new LoadingScreenUiElement(getId(), getLabel(), launcher.getApp().getCategory(), getPackageName(), isInstalled(), LoadingScreenVariants.SHORTCUTS);
    }

    /**
     * Routes to install or uninstall, each of which only logs an event when the request matches
     * the current state.
     */
    public void setInstalled(boolean isInstalled, Context context) {
        if (isInstalled) {
            install(context);
        } else {
            uninstall(context);
        }
    }

    /// Install / uninstall

    public void install(Context context) {
        LOG.v("install");
        if (! isInstalled()) {
            // The shortcut is created before the label is copied and the install is stamped, so
            // tryCreate sees the state from before this install.
            SemperShortcut.tryCreate(context, this);

            labelUsedForShortcut = this.getLabel();
            markInstall();
            // Saving right after markInstall keeps the stored timestamps in line with what
            // isInstalled reports on later reads.
            ShortcutDao.base().update(this);
            LoadingScreenEvent.get().logInstallShortcut(this);
        } else {
            // A second install while installed only logs an event; no shortcut is created and no
            // counter moves.
            LoadingScreenEvent.get().logInstallShortButNotUninstalled(this);
        }
    }

    public boolean isInstalled() {
        // Installed when either install stamp is newer than the last uninstall. For example,
        // installAt 100 and uninstallAt 50 give true, and a later uninstall at 200 makes both
        // comparisons fail. A fresh row with all stamps at 0 is not installed.
        if (installAt > uninstallAt) {
            return true;
        } else {
            return autoInstallAt > uninstallAt;
        }
    }

    public void markInstall() {
        // Stamps the time and counts an attempt but does not save; install saves right after.
        this.installAt = System.currentTimeMillis();
        this.installAttempts++;
        this.installChecked = false;
    }

    public void markUninstall() {
        // Like markInstall, it only changes the object; uninstall saves the row after clearing the
        // label.
        this.uninstallAt = System.currentTimeMillis();
        this.uninstallAttempts++;
        this.uninstallChecked = false;
    }

    public void uninstall(Context context) {
        LOG.v("uninstall");

        if (isInstalled()) {
            // Without removal support no icon is removed, yet the shortcut is still stamped as
            // uninstalled below.
            if (this.canRemoveIcon()) {
                LOG.i("Icon removal supported, try to remove semperfied shortcut.");
                SemperShortcut.tryRemove(context, this);
            } else {
                LOG.i("Can't remove Icon for shortcut. API lvl >= 23!");
            }

            markUninstall();

            labelUsedForShortcut = "";
            ShortcutDao.base().update(this);

            LoadingScreenEvent.get().logUninstallShortcut(this);
        } else {
            // Uninstalling a shortcut that is not installed only logs an event.
            LoadingScreenEvent.get().logUninstallShortcutButNotInstalled(this);
        }
    }


    /// Other

    @Override
    public String toString() {
        // Lists the launcher and every counter, timestamp, flag and label declared in this class,
        // for logging.
        UybStringBuilder builder = UybStringBuilder.autoNewlines();
        builder.first("Shortcut");
        builder.append("launcher", launcher);
        builder.append("installAt", installAt);
        builder.append("uninstallAt", uninstallAt);
        builder.append("autoInstallAt", autoInstallAt);

        builder.append("installAttempts", installAttempts);
        builder.append("installSuccesses", installSuccesses);
        builder.append("installChecked", Boolean.valueOf(installChecked));

        builder.append("uninstallAttempts", uninstallAttempts);
        builder.append("uninstallFailures", uninstallFailures);
        builder.append("uninstallChecked", Boolean.valueOf(uninstallChecked));

        builder.append("uses", uses);
        builder.append("labelUsedForShortcut", labelUsedForShortcut);
        return builder.toString();
    }

    public AnalyticsInfoFull toAnalyticInfo() {
        // Passes a null exception, for reports that carry no error.
        return this.toAnalyticInfo(null);
    }

    public AnalyticsInfoFull toAnalyticInfo(Exception exception) {
        return new ShortcutAnalyticsInfo(this, exception);
    }
}
