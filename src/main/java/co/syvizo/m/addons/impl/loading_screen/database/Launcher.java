/*
 * Persists and syncs one launcher activity of an installed App: a package plus an activity class
 * name, its label, and deleted, enabled and default flags. Instances are built from a
 * PackageManager ResolveInfo, serialized with Jackson, and reconciled with fresh scans through the
 * Updatable methods isNew, isSame and updateFrom, which tell whether a row is new and copy changed
 * state onto it. The deleted and enabled state also depends on the owning App: a deleted app marks
 * the launcher deleted, and a disabled app makes it report as disabled. Icons come from an exact
 * PackageManager query, with the app icon as fallback.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import co.syvizo.m.addons.impl.loading_screen.database.dao.LauncherDao;
import co.syvizo.m.addons.impl.loading_screen.updates.Updatable;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "launchers")
public class Launcher extends SequentialModelParent implements Updatable<Launcher>, Syncable {

    private static final LLog LOG = LLogImpl.getLogger(Launcher.class, true);

    public static final String APP          = "app";
    public static final String PACKAGE      = "package";
    public static final String MANIFEST_NAME = "name";
    public static final String LABEL        = "label";
    public static final String IS_DELETED   = "isDeleted";
    public static final String IS_DEFAULT   = "isDefault";
    public static final String IS_ENABLED   = "isEnabled";

    // -- DB fields  ------------------------------------------------------------------------------

    @JsonProperty("packageName")
    @DatabaseField(columnName = PACKAGE, canBeNull = false, uniqueCombo = true)
    private String packageName = "";

    @JsonProperty("manifestName")
    @DatabaseField(columnName = MANIFEST_NAME, canBeNull = false, uniqueCombo = true)
    private String manifestName = "";

    @DatabaseField(columnName = LABEL)
    @JsonProperty("label")
    private String label = "";

    /**
     * ORMLite saves the App row when it has no id yet (foreignAutoCreate) and loads the full App
     * when the launcher is read (foreignAutoRefresh), so app is populated after a query.
     */
    @DatabaseField(columnName = APP, canBeNull = false, foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private App app;

    @JsonProperty("isDeleted")
    @DatabaseField(columnName = IS_DELETED)
    private boolean isDeleted = false;

    // TODO is it needed or can we store it on app direct?
    @JsonProperty("isEnabled")
    @DatabaseField(columnName = IS_ENABLED)
    private boolean isEnabled = false;

    @JsonProperty("isDefault")
    @DatabaseField(columnName = IS_DEFAULT)
    private boolean isDefault = false;

    // -- Constructors  ---------------------------------------------------------------------------

    /** empty constructor needed for OrmLite**/
    public Launcher() { }

    /**
     * app is assigned first because checkLabel reads app.getName(). isDeleted starts as a copy of
     * the app's flag, while isEnabled and isDefault come from the resolved activity.
     */
    public Launcher(PackageManager packageManager, ResolveInfo resolveInfo, App app) {
        this.app = app;
        this.packageName   = resolveInfo.activityInfo.packageName;
        this.manifestName  = resolveInfo.activityInfo.name;
        this.label         = resolveInfo.activityInfo.loadLabel(packageManager).toString();
        this.isDeleted     = app.isDeleted();
        this.isEnabled     = resolveInfo.activityInfo.enabled;
        this.isDefault     = resolveInfo.isDefault;

        checkLabel();

    }

    /**
     * Labels can be junk.
     * Setting the label of the launcher the same as the app name as fallback,
     * if it is the same as the manifest name.
     */
    private void checkLabel() {
        // Example: the manifest name "com.example.MainActivity" with a label equal to that string
        // is replaced by the app's name.
        if (this.label != null) {
            if (this.label.equals(this.manifestName)) {
                this.label = this.app.getName();
                LOG.i("Launcher has no own label, using app name instead!");
            }
        } else {
            // Concatenating with "" turns a null app name into the text "null", so in this branch
            // label ends up non-null.
            this.label = this.app.getName() + "";
        }
    }

    // -- JsonGetter  ---------------------------------------------------------------------------

    @JsonGetter("appId")
    private int getAppId() {
        if (this.app == null) {
            return 0;
        } else {
            return this.app.getId();
        }
    }

    // -- Actions  ------------------------------------------------------------------------------

    /**
     * Build intent to query apk information.
     * @return filled intent
     */
    private Intent getIntentForQuery() {
        // An explicit MAIN/LAUNCHER intent aimed at this package and class, so the query can match
        // only this one component.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        intent.setClassName(packageName, manifestName);
        return intent;
    }

    @Override
    public void createOrUpdate() {
        LauncherDao.base().createOrUpdate(this);
    }

    // -- Getter  -------------------------------------------------------------------------------

    public App getApp() {
        return this.app;
    }

    public String getLabel() {
        return label;
    }

    public String getManifestName() {
        return manifestName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Has a side effect: once the app reports deleted, the stored flag is set to true, and it is
     * never cleared here even if the app's flag changes back. With no app the method returns true
     * without touching the field.
     */
    public boolean isDeleted() {
        // If deleted flag is set to false but app is deleted, launcher is deleted too.
        if (this.app == null) {
            return true;
        } else {
            if (this.app.isDeleted()) {
                this.isDeleted = true;
            }
        }

        return isDeleted;
    }

    /**
     * The result is app enabled AND this launcher's own flag; the stored flag is left unchanged.
     * With no app the result is false.
     */
    public boolean isEnabled() {
        // If app is disabled this launcher gets disabled too.
        if (this.app == null) {
            return false;
        } else {
            if (this.app.isEnabled()) {
                return this.isEnabled;
            }

            return false;
        }
    }

    @Override
    public boolean isNew() {
        // Queries the database on every call; the launcher is new when no row has the same package
        // and manifest name.
        Launcher launcher = LauncherDao.tryFind(packageName, manifestName);
        return (launcher == null);
    }

    @Override
    public boolean isSame(Launcher candidate) {
        if (candidate == null) {
            return false;
        } else {
            if (candidate.packageName.equals(this.packageName)) {
                return candidate.manifestName.equals(this.manifestName);
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean isValid() {
        if (app == null)                    return false;

        if (packageName == null)            return false;
        if (packageName.isEmpty())          return false;

        if (manifestName == null)           return false;
        if (manifestName.isEmpty())         return false;

        if (this.label == null)           return false;
        if (this.label.isEmpty())         return false;

        return true;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setManifestName(String manifestName) {
        this.manifestName = manifestName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        UybStringBuilder txt = UybStringBuilder.autoNewlines();

        txt.first("Launcher");
        txt.append("app", app);
        txt.append("packageName", packageName);
        txt.append("manifestName", manifestName);
        txt.append("label", label);
        txt.append("isDeleted", isDeleted);
        txt.append("isEnabled", isEnabled);
        txt.append("isDefault", isDefault);

        return txt.toString();
    }

    /**
     * Try to get launcher specific icon.
     * If it is not existing, use icon from app.
     *
     * @param context  Context for queries
     * @return found icon
     */
    public Drawable tryGetIcon(Context context) {
        Drawable drawable = null;

        PackageManager packageManager = context.getPackageManager();
        Intent intent = getIntentForQuery();
        // MATCH_DEFAULT_ONLY limits results to activities that accept the default category; only
        // the first result is used.
        List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Should always be one if found, because we queried exactly.
        if (!resolveInfoList.isEmpty()) {
            ResolveInfo resolveInfo = resolveInfoList.get(0);
            drawable = resolveInfo.loadIcon(packageManager);
        }

        // It is possible that launcher itself has no icon
        // => use app icon in this case
        if (drawable == null) {
            LOG.i("No icon for launcher provided, using app icon!");
            // The fallback reads this.app, so an app must be set when the launcher has no icon of
            // its own.
            drawable = this.app.tryGetIcon(context);
        }

        return drawable;
    }

    @Override
    public boolean updateFrom(Launcher candidate) {
        boolean updated = false;

        if ((candidate == null) && (!isDeleted)){
            isDeleted = true;
            return true;
        }

        LOG.v("App: ", this.app.getPackageName() +  " isDeleted: " + app.isDeleted() + ", me: " + this.isDeleted);

        // Check if isDeleted has changed
        if (!this.isDeleted) {
            if (this.app.isDeleted()) {
                LOG.v(this.packageName + " isDeleted: " + this.isDeleted);
                this.isDeleted = true;
                updated = true;
            }
        }

        // Check if app is deactivated/activated
        if (!this.app.isEnabled() && this.isEnabled) {
            LOG.v(this.packageName + " isEnabled: true");
            this.isEnabled = false;
            updated = true;
        }

        if (candidate != null) {

            // check if enabled flag has changed
            if (this.app.isEnabled()) {
                if (candidate.isEnabled != this.isEnabled) {
                    LOG.v(this.packageName + " isEnabled: " + this.isEnabled);
                    this.isEnabled = candidate.isEnabled;
                    updated = true;
                }
            }

            if (candidate.isDefault != this.isDefault) {
                LOG.v(this.packageName + " isDefault: " + this.isDefault);
                this.isDefault = candidate.isDefault;
                updated = true;
            }

            // Check if label has changed
            if (!candidate.label.equals(this.label)) {
                LOG.v(this.packageName + " new label: " + this.label);
                this.label = candidate.label;
                updated = true;
            }
        }

        return updated;
    }

    /**
     * This would check for example if a java object is valid any longer.
     * If not it should throw a corresponding exception.
     */
    @Override
    public void verifyObject() {

    }
}
