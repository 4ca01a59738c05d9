/*
 * Lists the companion apps by package name, and getPackageName returns the non-null name each
 * constant was created with.
 */
package co.syvizo.m.addons.impl.loading_screen.companion;

import android.support.annotation.NonNull;

/**
 * Package names of known companion apps.
 */
public enum KnownCompanionPackages {

    COMPANION_0                    ("co.syvizo.alias0");

    @NonNull
    private final String packageName;

    KnownCompanionPackages(@NonNull String packageName){
        this.packageName = packageName;
    }

    @NonNull
    public String getPackageName() {
        return this.packageName;
    }
}
