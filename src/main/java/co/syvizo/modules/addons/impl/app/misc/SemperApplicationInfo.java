/*
 * Wraps one launcher activity for the pre-app screen. The package and class name are fixed at
 * construction, while the label and icon are loaded lazily from the PackageManager and cached. It
 * carries a mutable active flag, which callers set from the database and read back as isActivated.
 * It sorts by label ignoring case, and it can be turned into a PreAppItem for storage.
 */
package co.syvizo.modules.addons.impl.app.misc;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import co.syvizo.database.model.PreAppItem;
import co.syvizo.modules.addons.impl.app.misc.database.LoadingScreenAppInformation;
import co.syvizo.modules.addons.impl.app.misc.shortcuts.ShortcutImageType;

public class SemperApplicationInfo implements Comparable<SemperApplicationInfo>, LoadingScreenAppInformation {

    private final PackageManager packageManager;

    private String appName;
    private final String packageName;
    private Drawable appIcon;

    private final ActivityInfo activityInfo;
    private final String className;
    private boolean pareAppActive = false;

    public SemperApplicationInfo(PackageManager packageManager, ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
        this.packageManager = packageManager;
        this.className = activityInfo.name;
        this.packageName = activityInfo.packageName;
    }

    @Override
    public String getAppName() {
        // The label is loaded once through the PackageManager on first use. Sorting therefore
        // triggers loading for every item compared.
        if (appName == null) {
            appName = activityInfo.loadLabel(packageManager).toString();
        }
        return appName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    public Drawable getAppIcon() {
       if (appIcon == null) {
           appIcon = activityInfo.loadIcon(packageManager);
       }
        return appIcon;
    }

    @Override
    public int compareTo(SemperApplicationInfo another) {
        // Case-insensitive, so "maps" and "Maps" compare as equal and "alarm" sorts before
        // "Browser".
        return this.getAppName().compareToIgnoreCase(another.getAppName());
    }

    @Override
    public boolean equals(Object o) {
        // Only the package name is compared, so two activities of the same package count as equal
        // here even though their class names differ.
        if (o instanceof SemperApplicationInfo) {
            String packageName = this.getPackageName();
            return packageName.equals(((SemperApplicationInfo) o).getPackageName());
        }
        return super.equals(o);
    }

    public boolean isActivated() {
        return pareAppActive;
    }

    public void setPreAppActive(boolean active) {
        this.pareAppActive = active;
    }


    public PreAppItem toPreAppItem() {
        // The stored item always uses the UYB_BRAND image type, whatever the shortcut currently
        // shows.
        return new PreAppItem(this.getPackageName(), this.getAppName(), this.getClassName(), ShortcutImageType.UYB_BRAND);
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public String toString() {
        // Builds the text from the getters, so printing an item also loads and caches its label
        // and icon if they are not loaded yet.
        return "SemperApplicationInfo{" +
                "appName='" + getAppName() + '\'' +
                ", packageName='" + getPackageName() + '\'' +
                ", appIcon=" + getAppIcon() +
                ", className='" + getClassName() + '\'' +
                ", pareAppActive=" + isActivated() +
                '}';
    }
}
