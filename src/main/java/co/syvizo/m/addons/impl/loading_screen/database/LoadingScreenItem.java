/*
 * Holds one deprecated pre_apps row: a launchable app entry with package, display name, class name
 * and flags for activated, whitelisted and deleted, stored with ORMLite and synced with Jackson.
 * Items sort by display name without regard to case, while equality and hash use package, name and
 * class together, and ignore the id and all flags. The setters for app name and package report
 * null or empty input through ExceptionHandler and keep the old value instead of throwing.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.model.SequentialModelParent;
import co.syvizo.m.application.database.model.Syncable;
import co.syvizo.m.application.log.misc.UybStringBuilder;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Representing a row from 'pre_apps' table
 *
 * Infos:
 *  TODO: This class should get smaller
 *
 */
@Deprecated
@DatabaseTable(tableName = "pre_apps")
public class LoadingScreenItem extends SequentialModelParent implements Comparable<LoadingScreenItem>, Syncable {

    public static final String PACKAGE_NAME     = "packageName";
    public static final String APP_NAME         = "appName";
    public static final String CLASS_NAME       = "className";
    public static final String IS_ACTIVATED     = "isActivated";
    public static final String IS_WHITELISTED   = "isWhitelisted";
    public static final String IS_DELETED       = "isDeleted";

    @Deprecated
    public static final String IMAGE_TYPE_ID    = "imageTypeId";

    @JsonProperty("isWhitelisted")
    @DatabaseField(columnName = IS_WHITELISTED)
    private boolean isWhitelisted;

    @JsonProperty("packageName")
    @DatabaseField(columnName = PACKAGE_NAME)
    private String packageName = "";

    @JsonProperty("appName")
    @DatabaseField(columnName = APP_NAME)
    private String appName = "";

    @JsonProperty("className")
    @DatabaseField(columnName = CLASS_NAME)
    private String className = "";

    /**
     * -1 marks an unset image type, so a zero id stays distinguishable.
     */
    @Deprecated
    @DatabaseField(columnName = IMAGE_TYPE_ID)
    private int imageTypeId = -1;

    @JsonProperty("isActivated")
    @DatabaseField(columnName = IS_ACTIVATED)
    private boolean isActivated;

    @JsonProperty("isDeleted")
    @DatabaseField(columnName = IS_DELETED)
    private boolean isDeleted;

    public LoadingScreenItem() {
        // Default Constructor
    }

    /**
     * @param packageName as String, needed for activity launch
     * @param name as String, that shall be displayed for this app
     * @param isActivated true if set active
     */
    public LoadingScreenItem(String packageName, String name, String className, boolean isActivated) {
        this.packageName = packageName;
        this.appName = name;
        this.className = className;
        this.isActivated = isActivated;
        this.isDeleted = false;
    }


    @Override
    public int compareTo(LoadingScreenItem item) {
        // Compares only app names, ignoring case: "alpha" sorts before "Beta", and "Mail" and
        // "mail" compare as 0 even when their packages differ.
        return getAppName().compareToIgnoreCase(item.getAppName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Checking getClass() means a subclass instance never equals a LoadingScreenItem.
        if (o == null || getClass() != o.getClass()) return false;

        LoadingScreenItem that = (LoadingScreenItem) o;

        // The three fields are dereferenced directly; they default to "" but can hold null when
        // set through the constructor or setClassName.
        if (!packageName.equals(that.packageName)) return false;
        if (!appName.equals(that.appName)) return false;
        return className.equals(that.className);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using the usual multiplier 31, so
        // equal items hash alike.
        int result = packageName.hashCode();
        result = 31 * result + appName.hashCode();
        result = 31 * result + className.hashCode();
        return result;
    }

    public String getAppName() {
        return appName;
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isActive() {
        return this.isActivated;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setActive(boolean isActive) {
        this.isActivated = isActive;
    }

    public void setAppName(String appName) {
        // Invalid input is reported rather than thrown, so the caller goes on with the previous
        // appName still in place.
        if (appName == null || appName.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("appName is empty or null!"));
        }
        else {
            this.appName = appName;
        }
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setPackageName(String packageName) {
        // As with setAppName, a null or empty package is reported and ignored, and the stored
        // package stays unchanged.
        if (packageName == null || packageName.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Package is empty or null!"));
        }
        else {
            this.packageName = packageName;
        }
    }

    @Override
    public String toString() {
        UybStringBuilder toString = UybStringBuilder.autoNewlines();

        toString.first("LoadingScreenItem");
        toString.append("packageName=", packageName);
        toString.append("appName=", appName);
        // className is printed under the key "manifestName".
        toString.append("manifestName=", className);
        toString.append("isActivated=", isActivated);
        toString.append("isDeleted=", isDeleted);
        toString.append("isWhitelisted=", isWhitelisted);

        return toString.toString();
    }

    /**
     * This would check for example if a java object is valid any longer.
     * If not it should throw a corresponding exception.
     */
    @Override
    public void verifyObject() {

    }
}
