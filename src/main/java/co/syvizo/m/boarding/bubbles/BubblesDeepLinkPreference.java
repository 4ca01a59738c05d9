/*
 * Stores, through a single app preference, the id of the pack to auto-install in Bubbles. A value
 * of 0 means none and is also the default when the key is unset. setPresetPack writes the id,
 * hasPresetPack tests it, getPresetPack returns it unchanged, and clearPresetPack resets it.
 */
package co.syvizo.m.boarding.bubbles;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class BubblesDeepLinkPreference {
    private static final LLog LOG = LLogImpl.getLogger(BubblesDeepLinkPreference.class, true);

    public static void setPresetPack(int presetPack) {
        LOG.i("setPresetPack( " + presetPack + ")");
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.BUBBLES_AUTO_INSTALL_PACK_ID, presetPack);
    }

    public static boolean hasPresetPack() {
        int preset = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.BUBBLES_AUTO_INSTALL_PACK_ID, 0);
        // Only positive ids count as a preset. A stored negative value makes this false, while
        // getPresetPack still returns it.
        if (preset > 0) {
            LOG.i("presetPackForBubbles: " + preset);
            return true;
        } else {
            LOG.v("presetPackForBubbles == NONE");
            return false;
        }
    }

    public static int getPresetPack() {
        return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.BUBBLES_AUTO_INSTALL_PACK_ID, 0);
    }

    public static void clearPresetPack() {
        // Writes 0 instead of removing the key, which reads the same as an unset preference.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.BUBBLES_AUTO_INSTALL_PACK_ID, 0);
    }

}
