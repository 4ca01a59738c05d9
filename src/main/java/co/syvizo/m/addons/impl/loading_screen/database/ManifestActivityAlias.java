/*
 * Persists one manifest activity alias as a row in the "manifest_aliases" table, keyed by its
 * unique fully qualified name. One constructor copies the name, enabled state and label from an
 * ActivityInfo, resolving the label through the PackageManager. The empty constructor serves
 * ORMLite when it reads rows back. tryGetComponent turns the stored name into a ComponentName in
 * the calling context's own package, so the alias is always resolved against this app.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import co.syvizo.m.application.database.model.SequentialModelParent;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "manifest_aliases")
public class ManifestActivityAlias extends SequentialModelParent {

    public static final String NAME = "name";
    public static final String LABEL = "label";
    public static final String VERSION_CODE = "versionCode";
    public static final String IS_ENABLED = "isEnabled";

    public static final String ALIAS_PREFIX = "addon.ls.alias";
    public static final String ALIAS_UYB_PREFIX = "co.syvizo." + ALIAS_PREFIX + ".";

    @DatabaseField(columnName = NAME, canBeNull = false, unique = true)
    private String name;

    @DatabaseField(columnName = LABEL)
    private String label;

    @DatabaseField(columnName = VERSION_CODE)
    private int versionCode;

    @DatabaseField(columnName = IS_ENABLED)
    private boolean isEnabled;

    public ManifestActivityAlias(Context context, ActivityInfo activityInfo) {
        PackageManager packageManager = context.getPackageManager();

        this.name = activityInfo.name;
        this.isEnabled = activityInfo.isEnabled();
        // The label is resolved once at construction and stored as plain text, so later resource
        // or locale changes do not reach the row.
        this.label = activityInfo.loadLabel(packageManager).toString();

        // The version code is a fixed constant here, not read from the ActivityInfo.
        this.versionCode = 2031;
    }

    public ManifestActivityAlias() {}

    /** Cuts everything before the alias prefix off the manifest name. **/
    private String getManifestNameWithoutPackage() {
        // The name must contain ALIAS_PREFIX, or indexOf yields -1 and substring throws. For
        // example, "co.syvizo.addon.ls.alias.Foo" becomes "addon.ls.alias.Foo".
        int startSubstring = name.indexOf(ALIAS_PREFIX);
        String manifestNameWithPrefix = name.substring(startSubstring, this.name.length());
        return manifestNameWithPrefix;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public ComponentName tryGetComponent(Context context) {
        if (this.name == null) {
            // A row with no name has nothing to point at, so callers get null instead of a
            // component.
            return null;
        } else {
            return new ComponentName(context.getPackageName(), this.name);
        }
    }
}
