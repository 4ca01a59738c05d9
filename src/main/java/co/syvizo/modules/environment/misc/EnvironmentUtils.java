/*
 * Static helper that passes a WindowManager to DensityDpi.getCurrent, so a null manager yields
 * hdpi.
 */
package co.syvizo.modules.environment.misc;

import android.view.WindowManager;

import co.syvizo.modules.environment.data.DensityDpi;

/**
 * Helpers for the environment package
 */
public class EnvironmentUtils {

    public static DensityDpi getDensityDpi(WindowManager wm) {
        return DensityDpi.getCurrent(wm);
    }

}
