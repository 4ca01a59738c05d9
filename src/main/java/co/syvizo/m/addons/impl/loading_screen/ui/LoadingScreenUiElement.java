/*
 * Holds one loading screen entry with fixed fields except its enabled flag. The flag can be
 * toggled, while its first value is kept so the element can report whether it changed. The
 * constructor validates the fields and throws for an unusable id or a null name. The icon is
 * looked up by package name each time it is requested.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.exceptions.UiElementNotValidException;
import co.syvizo.m.addons.impl.loading_screen.misc.AppCategory;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.misc.UybStringBuilder;

public class LoadingScreenUiElement implements LoadingScreenUiDisplayable {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenUiElement.class, true);

    private final String name;
    private final boolean wasEnabled;
    private final int id;
    private final AppCategory category;
    private final String packageNameForIcon;
    private final LoadingScreenVariants variant;
    private boolean isEnabled;

    public LoadingScreenUiElement(int id, @NonNull String name, AppCategory category, String packageNameForIcon, boolean isEnabled, LoadingScreenVariants variant) throws UiElementNotValidException {
        this.id = id;
        this.name = name;
        this.category = category;
        this.isEnabled = isEnabled;
        // Snapshot of the starting state that hasChange compares against, so toggling off and back
        // on reports no change.
        this.wasEnabled = isEnabled;
        this.packageNameForIcon = packageNameForIcon;
        this.variant = variant;

        // Validation runs after every field is assigned, because an empty name is reported with
        // this object's toString.
        validate();
    }

    @Override
    public LoadingScreenVariants getVariantType() {
        return variant;
    }

    private void validate() throws UiElementNotValidException {
        // Ids of zero or below, like a null name, throw. The @NonNull annotation does not stop a
        // null at runtime.
        if (this.id <= 0) {
            throw new UiElementNotValidException(id, name, category, packageNameForIcon, isEnabled, variant);
        }
        if (this.name == null) {
            throw new UiElementNotValidException(id, name, category, packageNameForIcon, isEnabled, variant);
        }
        // An empty name is only reported, not thrown, so the element is still built.
        if (this.name.isEmpty()) {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("name.isEmpty for " + this));
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Drawable getIcon(Context context) {
        // Looks up the icon on every call. When the package is not found, the exception is logged
        // and a bundled drawable is returned in place of the app icon.
        PackageManager packageManager = context.getApplicationContext().getPackageManager();

        Drawable applicationIcon;
        try {
            applicationIcon = packageManager.getApplicationIcon(packageNameForIcon);
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionHandler.logException(e);
            applicationIcon = context.getResources().getDrawable(R.drawable.i264_logo_semper_24dp);
        }

        return applicationIcon;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public void setEnabled(boolean value) {
        this.isEnabled = value;
    }

    @Override
    public boolean hasChange() {
        return isEnabled != wasEnabled;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public AppCategory getCategory() {
        return category;
    }

    @Override
    public int compareTo(@NonNull LoadingScreenUiDisplayable another) {
        // Orders by name alone, ignoring case and the enabled flag, unlike AppOverViewComparator.
        return name.compareToIgnoreCase(another.getName());
    }

    @Override
    public String toString() {
        // Lists id, name, both enabled values, category and icon package.
        UybStringBuilder sb = UybStringBuilder.autoNewlines();
        sb.first("LoadingScreenUiElement");
        sb.append("id=", id);
        sb.append("name=", name);
        sb.append("wasEnabled=", Boolean.valueOf(wasEnabled));
        sb.append("category=", category);
        sb.append("packageForIcon", packageNameForIcon);
        sb.append("isEnabled=", Boolean.valueOf(isEnabled));
        return sb.toString();
    }
}
