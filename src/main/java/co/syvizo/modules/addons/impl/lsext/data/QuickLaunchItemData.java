/*
 * Holds one quick-launch entry for a list: the resolved activity, its display name, an icon loaded
 * once at construction, an installed flag that starts false, and an optional Quicklaunch record
 * attached later by callers.
 */
package co.syvizo.modules.addons.impl.lsext.data;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import co.syvizo.m.addons.impl.lock.data.Quicklaunch;

public class QuickLaunchItemData {

    private final ResolveInfo info;
    private final String appName;
    private Drawable icon;
    private boolean isInstalled = false;
    private Quicklaunch quickLaunch;

    public QuickLaunchItemData(
            ResolveInfo info,
            String appName,
            Context c) {
        this.info = info;
        this.appName = appName;
        // The icon is resolved eagerly through the PackageManager here, so getIcon never loads it
        // again; info and c must be non-null.
        icon = info.loadIcon(c.getPackageManager());
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public ResolveInfo getInfo() {
        return info;
    }

    public void setQuickLaunch(Quicklaunch l) {
        this.quickLaunch = l;
    }

    /**
     * Returns null until setQuickLaunch has been called.
     */
    public Quicklaunch tryGetQuickLaunch() {
        return quickLaunch;
    }

    public void setIsInstalled(boolean isInstalled) {
        this.isInstalled = isInstalled;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
