/*
 * Picks a default lockscreen orientation from the device type and stores it once, leaving any
 * existing orientation preference untouched.
 */
package co.syvizo.m.addons.impl.lock;

import android.content.Context;

import co.syvizo.m.addons.impl.lock.data.OrientationMode;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ScreenUtils;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public final class LockscreenOrientationGuessHelper {

    private static final LLog LOG = LLogImpl.getLogger(LockscreenOrientationGuessHelper.class, true);

    private LockscreenOrientationGuessHelper() {
    }

    /**
     * By default, the screen orientation is portrait at most devices.
     * Tablets get landscape as default lockscreen orientation.
     * Only applied if no orientation was set yet.
     */
    public static void guessOrientation(Context context) {

        LOG.d("guessOrientation()");
        boolean orientationSet = isOrientationSet();
        // The check looks only at whether the key is present, not at its value, so a choice the
        // user made earlier is never overwritten.
        if (! orientationSet) {

            OrientationMode defaultLockscreenOrientation = null;
            if (ScreenUtils.isTablet(context)) {
                defaultLockscreenOrientation = OrientationMode.LANDSCAPE;
            } else {
                defaultLockscreenOrientation = OrientationMode.PORTRAIT;
            }

            // The enum's id, not its name, is what gets stored, so readers must map the integer
            // back to an OrientationMode.
            ProxyPreferences.setPreferenceInt(APP_PREFERENCE.PREF_LOCKSCREEN_ORIENTATION_MODE,
                    defaultLockscreenOrientation.getEnumId());

            LOG.v("Guessed orientation: " + defaultLockscreenOrientation);
        }

    }

    /**
     * True as soon as the key exists, whatever value it holds.
     */
    private static boolean isOrientationSet() {
        return ProxyPreferences.hasPreferencePresent(APP_PREFERENCE.PREF_LOCKSCREEN_ORIENTATION_MODE);
    }

}
