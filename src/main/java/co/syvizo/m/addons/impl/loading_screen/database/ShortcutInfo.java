/*
 * Deprecated view of a shortcut's names, label, package, icon and removal support; Shortcut
 * implements it and returns itself as the native object.
 */
package co.syvizo.m.addons.impl.loading_screen.database;

import android.content.Context;
import android.graphics.drawable.Drawable;

@Deprecated
public interface ShortcutInfo {

    boolean canRemoveIcon();

    boolean isImplicit();

    String getAppName();

    String getLabel();

    Object getNativeObject();

    String getManifestName();

    String getPackageName();

    Drawable tryGetIcon(Context context);

    String tryGetLabelUsedForShortcut();

}
