/*
 * A stored launcher entry for an app, made of a package name, an app name and a class name plus an
 * activation flag. It provides the three LoadingScreenAppInformation getters. Two items are equal,
 * and hash the same, only by those three strings; the activation flag, the image type and the row
 * id do not count. The strings start as "" so that equals and hashCode work on rows with missing
 * values. The setters refuse null or empty input by reporting it and keeping the old value.
 */
package co.syvizo.database.model;

import android.support.annotation.NonNull;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.addons.impl.app.misc.database.LoadingScreenAppInformation;
import co.syvizo.modules.addons.impl.app.misc.shortcuts.ShortcutImageType;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import co.syvizo.m.application.database.model.SequentialModelParent;

@DatabaseTable(tableName = "pre_apps")
public class PreAppItem extends SequentialModelParent implements LoadingScreenAppInformation {

    //----------------------------------------------
    //  JSON Columns
    //----------------------------------------------
    public static final String PACKAGE_NAME = "packageName";
    /**
     * Each constant is both the JSON property name and the database column name of its field.
     */
    public static final String APP_NAME = "appName";
    public static final String CLASS_NAME = "className";
    public static final String IMAGE_TYPE_ID = "imageTypeId";
    public static final String IS_ACTIVATED = "isActivated";

    //----------------------------------------------
    //  JSON Fields
    //----------------------------------------------
    @JsonProperty(PACKAGE_NAME)
    @DatabaseField(columnName = PACKAGE_NAME)
    private String packageName = "";

    @JsonProperty(APP_NAME)
    @DatabaseField(columnName = APP_NAME)
    private String appName = "";

    @JsonProperty(CLASS_NAME)
    @DatabaseField(columnName = CLASS_NAME)
    private String className = "";

    @Deprecated
    @DatabaseField(columnName = IMAGE_TYPE_ID)
    private int imageTypeId = ShortcutImageType.NONE.getId();

    @JsonProperty(IS_ACTIVATED)
    @DatabaseField(columnName = IS_ACTIVATED)
    private boolean isActivated;


    //----------------------------------------------
    //  ORM: Constructor
    //----------------------------------------------
    public PreAppItem() { }


    /**
     * Starts out active. It writes the fields directly instead of using the checking setters, so
     * null or empty names are stored as given, and imageType must be non-null.
     */
    public PreAppItem(String packageName, String appName, String className, ShortcutImageType imageType) {
        this.packageName = packageName;
        this.appName = appName;
        this.className = className;
        this.imageTypeId = imageType.getId();
        this.isActivated = true;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getClassName() {
        return className;
    }


    public int getImageTypeId() {
        return imageTypeId;
    }

    public void setImageType(ShortcutImageType type) {
        imageTypeId = type.getId();
    }

    /**
     * Turns the stored id back into an enum on each call with ShortcutImageType.fromId.
     */
    public ShortcutImageType getImageType() {
        return ShortcutImageType.fromId(this.imageTypeId);
    }

    @Override
    public String toString() {
        // Leaves out isActivated.
        final StringBuilder sb = new StringBuilder("PreAppItem{");
        sb.append("packageName='").append(packageName).append('\'');
        sb.append(", appName='").append(appName).append('\'');
        sb.append(", className='").append(className).append('\'');
        sb.append(", imageTypeId=").append(imageTypeId);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;

        // Compares exact runtime classes, so a subclass instance never equals a PreAppItem.
        if (o == null || getClass() != o.getClass()) return false;

        PreAppItem that = (PreAppItem) o;

        // packageName, appName and className must be non-null on this object. A null on the other
        // object just gives false.
        return packageName.equals(that.packageName) && appName.equals(that.appName)
                && className.equals(that.className);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, combined as 31*(31*h(package)+h(app))+h(class);
        // for example 1, 2 and 3 give 31*(31*1+2)+3 = 1026.
        int result = packageName.hashCode();
        result = 31 * result + appName.hashCode();
        result = 31 * result + className.hashCode();
        return result;
    }

    public void setActive(boolean active) {
        this.isActivated = active;
    }

    public boolean isActive() {
        return this.isActivated;
    }

    public void setPackageName(@NonNull String packageName) {
        // @NonNull is only a hint to tools, so null is checked here; null or empty input is
        // reported and the current name is kept instead of throwing.
        if (packageName == null || packageName.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Package is empty or null!"));
            return;
        }

        this.packageName = packageName;
    }

    public void setClassName(@NonNull String className) {
        if (className == null || className.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("className is empty or null!"));
            return;
        }

        this.className = className;
    }

    public void setAppName(@NonNull String appName) {
        if (appName == null || appName.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("appName is empty or null!"));
            return;
        }

        this.appName = appName;
    }
}
