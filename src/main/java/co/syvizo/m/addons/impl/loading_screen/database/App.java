/*
 * Mirrors one installed package as a database row (name, package, process, enabled and deleted
 * state, whitelist priority and category), built from the platform's ApplicationInfo. A fresh App
 * is built from a package scan and merged into the stored row through updateFrom(). updateFrom()
 * only changes fields, so createOrUpdate() must be called afterwards to persist them. Labels and
 * icons are loaded lazily from the package manager and cached in transient fields. Alias uses the
 * priority to order entries and the icon for shortcuts.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.addons.impl.loading_screen.events.NameNotFoundEvent;
import co.syvizo.m.addons.impl.loading_screen.misc.AppCategory;
import co.syvizo.m.addons.impl.loading_screen.updates.Updatable;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;
import co.syvizo.m.application.util.BitFlagTool;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "apps")
public class App extends SequentialModelParent implements Updatable<App>, Syncable {

    private static final LLog LOG = LLogImpl.getLogger(App.class, true);

    /**
     * Priority 0 is the neutral value. In Alias.compareTo, a larger priority sorts earlier.
     */
    public static final int DEFAULT_WHITELIST_PRIORITY = 0;


    // --------------------------------------- Database fields ----------------------------------------------------------

    public static final String NAME = "name";
    @JsonProperty(NAME)
    @DatabaseField(columnName = NAME)
    private String name = "";

    public static final String PACKAGE = "package";
    @JsonProperty(PACKAGE)
    @DatabaseField(columnName = PACKAGE, unique = true)
    private String packageName = "";

    public static final String PROCESS_NAME = "processName";
    @JsonProperty(PROCESS_NAME)
    @DatabaseField(columnName = PROCESS_NAME)
    private String processName = "";

    public static final String IS_ENABLED = "isEnabled";
    @JsonProperty(IS_ENABLED)
    @DatabaseField(columnName = IS_ENABLED)
    private boolean isEnabled;

    @JsonProperty("isDeleted")
    @DatabaseField(columnName = "isDeleted")
    private boolean isDeleted;

    public static final String WHITELIST_PRIORITY = "whitelistPriority";
    @JsonProperty(WHITELIST_PRIORITY)
    @DatabaseField(columnName = WHITELIST_PRIORITY)
    private int whitelistPriority;

    public static final String CATEGORY = "category";
    /**
     * Stored as the numeric id of an AppCategory. JSON output goes through getCategoryString
     * instead of this field.
     */
    @DatabaseField(columnName = CATEGORY)
    private int category;


    // --------------------------------------- Transient fields ---------------------------------------------------------

    private String localizedLabel;
    /**
     * Cached icon, not persisted. Once set, it is reused for the lifetime of this instance.
     */
    private Drawable icon;

    // --------------------------------------- Constructors -------------------------------------------------------------

    public App() {}


    public App(ApplicationInfo applicationInfo, PackageManager packageManager, int whitelistPriority, AppCategory category) {
        this.packageName = applicationInfo.packageName;
        this.processName = applicationInfo.processName;
        this.isEnabled = applicationInfo.enabled;
        // Computed before the label load below, because a package that is not installed is not
        // queried.
        this.isDeleted = isDeleted(applicationInfo);
        this.whitelistPriority = whitelistPriority;
        this.category = category.id();


        // The name is only filled by the label load. A deleted package keeps name "", so isValid()
        // is false and updateFrom() ignores it as a candidate.
        if(!isDeleted) {
            loadLocalizedLabel(packageManager);
        }
    }

    private boolean isDeleted(ApplicationInfo applicationInfo) {
        // On API 17 and later, a clear FLAG_INSTALLED bit marks the package as deleted. Older
        // platforms always report the package as not deleted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Supported since JELLY BEAN MR1 (17), prior it was always false.
            return !BitFlagTool.isSet(applicationInfo.flags, ApplicationInfo.FLAG_INSTALLED);
        } else {
            return false;
        }
    }


    // --------------------------------------- Getter -------------------------------------------------------------------

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public int getPriority() {
        return whitelistPriority;
    }

    public AppCategory getCategory() {
        return AppCategory.fromId(category);
    }

    @JsonGetter(value = CATEGORY)
    public String getCategoryString() {
        AppCategory appCategory = AppCategory.fromId(this.category);
        if(appCategory == AppCategory.UNKNOWN) {
            // Unmapped ids keep their number, for example id 42 becomes "UNKNOWN_42", so unknown
            // values can still be told apart in exported data.
            return "UNKNOWN_" + this.category;
        } else {
            return appCategory.name();
        }
    }


    // --------------------------------------- Setter -------------------------------------------------------------------

    @SuppressWarnings("unused")
    public void setName(String name) {
        this.name = name;
    }

    @SuppressWarnings("unused")
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @SuppressWarnings("unused")
    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @SuppressWarnings("unused")
    public void setDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    @SuppressWarnings("unused")
    public void setPriority(int priority) {
        this.whitelistPriority = priority;
    }

    // --------------------------------------- Comparison ---------------------------------------------------------------

    @Override
    public boolean isSame(App candidate) {
        // Identity is the package name alone. The name, process and flags do not matter.
        return candidate.getPackageName().equals(packageName);
    }

    @Override
    public boolean isValid() {
        // Both the package and the display name must be non-empty. An empty name usually means the
        // label lookup never ran.
        return (packageName != null && ! packageName.isEmpty()) && (name != null && ! name.isEmpty());
    }

    @Override
    public boolean isNew() {
        // A package counts as new when no row with that package name is in the database yet.
        return AppDao.tryFindByPackageName(this.packageName) == null;
    }

    // --------------------------------------- Actions ------------------------------------------------------------------

    public String loadLocalizedLabel(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return loadLocalizedLabel(packageManager);
    }

    private String loadLocalizedLabel(PackageManager packageManager) {
        // Returns the cached label without touching the package manager. The cache is transient,
        // so each loaded instance fetches once.
        if(localizedLabel != null && !localizedLabel.isEmpty()) {
            return localizedLabel;
        }

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            localizedLabel = applicationInfo.loadLabel(packageManager).toString();
            // The localized label also replaces the stored name, which lets updateFrom() see
            // renamed apps.
            name = localizedLabel;

            // Only rows that already have a database id are saved. An App still being built from a
            // scan has none yet, so nothing is written for it.
            if(getId() > 0) {
                AppDao.base().update(this);
            }

            return localizedLabel;

        } catch (PackageManager.NameNotFoundException nnfe) {
            new NameNotFoundEvent(nnfe).send();
            // On failure an event is sent and the stored name is returned. Nothing is cached, so a
            // later call retries.
            return name;
        }
    }

    @Override
    public boolean updateFrom(App candidate) {
        // A null candidate means the package was not found in the scan. The row is marked deleted,
        // and true is returned only on the first such transition.
        if(candidate == null) {
            if(! this.isDeleted) {
                this.isDeleted = true;
                return true;
            } else {
                return false;
            }
        } else if(! candidate.isValid()) {
            LOG.w("updateFrom(candidate) called with invalid candidate, ignore.");
            return false;
        }

        boolean hasChanged = false;

        // A valid candidate proves the package exists again, so a deleted row is revived.
        if(isDeleted) {
            // this app is no longer deleted
            isDeleted = false;
            hasChanged = true;
        }

        if(candidate.isEnabled != this.isEnabled) {
            this.isEnabled = candidate.isEnabled;
            hasChanged = true;
        }

        // Only the enabled flag, name and process name are copied. The priority and category keep
        // their stored values.
        if(! candidate.name.equals(this.name)) {
            this.name = candidate.name;
            hasChanged = true;
        }

        if(! candidate.processName.equals(this.processName)) {
            this.processName = candidate.processName;
            hasChanged = true;
        }

        // Reports whether anything changed but does not save. The caller persists the change with
        // createOrUpdate().
        return hasChanged;
    }

    @Override
    public void createOrUpdate() {
        // Inserts or updates the row, depending on whether it already exists in the database.
        AppDao.base().createOrUpdate(this);
    }

    // --------------------------------------- Misc ---------------------------------------------------------------------

    @NonNull
    public Drawable tryGetIcon(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // The package manager is queried only while no icon is cached.
            if(icon == null){
                icon = packageManager.getApplicationIcon(packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionHandler.logException(e);
        }

        if (icon == null) {
            // The fallback logo is cached too, so later calls return it without retrying the
            // package lookup. This keeps the @NonNull promise.
            icon = ContextCompat.getDrawable(context, R.drawable.i264_logo_semper_24dp);
        }

        return icon;
    }


    @Override
    public String toString() {
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.first("App");
        sb.append("name", name);
        sb.append("packageName", packageName);
        sb.append("processName", processName);
        sb.append("isEnabled", isEnabled);
        sb.append("isDeleted", isDeleted);
        sb.append("whitelistPriority", whitelistPriority);
        sb.append("category", category);
        sb.append("localizedLabel", localizedLabel);
        sb.append("icon", icon);
        return sb.toString();
    }

    @Override
    public void verifyObject() {
    }
}
