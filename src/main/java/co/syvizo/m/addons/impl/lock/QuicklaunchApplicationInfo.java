/*
 * Wraps one launchable activity for a quick-launch list, keeping its package and class name and
 * loading its label and icon from the PackageManager on first use. Instances sort by label
 * ignoring case, while equality and hashing combine package, exact label and class name.
 */
package co.syvizo.m.addons.impl.lock;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

@Deprecated
public class QuicklaunchApplicationInfo implements Comparable<QuicklaunchApplicationInfo> {

    /**
     * Kept together with the PackageManager so the label and icon can be loaded lazily.
     */
    private final ActivityInfo activityInfo;
    private final PackageManager packageManager;

    private final String className;
    private final String packageName;
    /**
     * Null until getAppName or getAppIcon first runs, then cached for the life of the object.
     */
    private String appName;
    private Drawable appIcon;

    public QuicklaunchApplicationInfo(PackageManager packageManager, ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
        this.packageManager = packageManager;
        this.className = activityInfo.name;
        this.packageName = activityInfo.packageName;
    }

    @Override
    public int compareTo(QuicklaunchApplicationInfo another) {
        // Labels that differ only in case compare as 0 here, yet are unequal under equals.
        return getAppName().compareToIgnoreCase(another.getAppName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QuicklaunchApplicationInfo that = (QuicklaunchApplicationInfo) o;

        if (!packageName.equals(that.packageName)) return false;
        // Comparing labels forces both labels to load through the PackageManager.
        if (!getAppName().equals(that.getAppName())) return false;
        return className.equals(that.className);

    }

    @Override
    public int hashCode() {
        int result = packageName.hashCode();
        result = 31 * result + getAppName().hashCode();
        result = 31 * result + className.hashCode();
        return result;
    }

    public Drawable getAppIcon() {
        if(appIcon == null) {
            appIcon = activityInfo.loadIcon(packageManager);
        }

        return appIcon;
    }

    public String getAppName() {
        if(appName == null) {
            appName = this.activityInfo.loadLabel(packageManager).toString();
        }

        return appName;
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String toString() {
        // Building the string loads the icon as well as the label.
        return "QuicklaunchApplicationInfo{" +
                "appName='" + getAppName() + '\'' +
                ", packageName='" + getPackageName() + '\'' +
                ", appIcon=" + getAppIcon() +
                ", manifestName='" + getClassName() + '\'' +
                '}';
    }
}
