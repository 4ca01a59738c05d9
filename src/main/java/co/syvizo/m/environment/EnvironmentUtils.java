/*
 * Forwards to DensityDpi.getCurrent, which returns hdpi for a null WindowManager.
 */
package co.syvizo.m.environment;

import android.view.WindowManager;

public class EnvironmentUtils {

    public static DensityDpi getDensityDpi(WindowManager windowManager) {
        return DensityDpi.getCurrent(windowManager);
    }

}
