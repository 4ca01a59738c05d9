/*
 * Describes one launchable activity for the quick launch app list. Package and class names are
 * copied at construction, while the label and icon are read from the PackageManager on first
 * request and cached, so creating many of these stays cheap until they are shown or sorted.
 */
package co.syvizo.m.addons.impl.lsext.misc;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

@Deprecated
public class QuicklaunchApplicationInfo implements Comparable<QuicklaunchApplicationInfo> {

    private final ActivityInfo activityInfo;
    private final PackageManager packageManager;

    private final String className;
    private final String packageName;
    private String appName;
    private Drawable appIcon;

    public QuicklaunchApplicationInfo(final PackageManager packageManager, final ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
        this.packageManager = packageManager;

        className = activityInfo.name;
        packageName = activityInfo.packageName;
    }

    /**
     * Orders by label ignoring case, for example "mail" before "Maps"; each call may trigger the
     * lazy label load on either side.
     */
    @Override
    public int compareTo(final QuicklaunchApplicationInfo another) {
        return this.getAppName().compareToIgnoreCase(another.getAppName());
    }

    @Override
    public boolean equals(final Object otherObject) {
        if (this == otherObject) return true;
        if (otherObject == null || getClass() != otherObject.getClass()) return false;

        final QuicklaunchApplicationInfo that = (QuicklaunchApplicationInfo) otherObject;

        // Equality uses package, class and the exact-case label; hashCode combines the same three
        // fields, so equal objects hash alike.
        return packageName.equals(that.packageName)
                && getAppName().equals(that.getAppName())
                && className.equals(that.className);
    }

    @Override
    public int hashCode() {
        int result = packageName.hashCode();
        result = 31 * result + getAppName().hashCode();
        result = 31 * result + className.hashCode();
        return result;
    }

    /**
     * Building this string loads the icon as a side effect, since it goes through getAppIcon.
     */
    @Override
    public String toString() {
        return "QuicklaunchApplicationInfo{" +
                "appName='" + getAppName() + '\'' +
                ", packageName='" + getPackageName() + '\'' +
                ", appIcon=" + getAppIcon() +
                ", manifestName='" + getClassName() + '\'' +
                '}';
    }

    public Drawable getAppIcon() {
        // Only the first call asks the PackageManager; later calls return the cached Drawable.
        if (appIcon == null) {
            appIcon = activityInfo.loadIcon(packageManager);
        }

        return appIcon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        if (appName == null) {
            appName = activityInfo.loadLabel(packageManager).toString();
        }

        return appName;
    }

    public String getClassName() {
        return className;
    }
}
