/*
 * Stores a bubbles pack id to install automatically in one integer app preference, where zero
 * means no pack is set. setPresetPack writes the id, hasPresetPack and getPresetPack read it with
 * a default of zero, and clearPresetPack writes zero back.
 */
package co.syvizo.m.boarding.bubbles.utils;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class BubblesDeepLinkPreference {

    private static final LLog LOG = LLogImpl.getLogger(BubblesDeepLinkPreference.class, true);

    public static void setPresetPack(int packId) {
        LOG.i("setPresetPack( " + packId + ")");

        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.BUBBLES_AUTO_INSTALL_PACK_ID, packId);
    }

    public static boolean hasPresetPack() {
        // Only values above zero count as a preset, so a stored negative id is treated the same as
        // none.
        int presetPackForBubbles = ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.BUBBLES_AUTO_INSTALL_PACK_ID, 0);
        if (presetPackForBubbles > 0) {
            LOG.i("presetPackForBubbles: " + presetPackForBubbles);
            return true;
        } else {
            LOG.v("presetPackForBubbles == NONE");
            return false;
        }
    }

    public static int getPresetPack() {
        return ProxyPreferences.getPreferenceInteger(APP_PREFERENCE.BUBBLES_AUTO_INSTALL_PACK_ID, 0);
    }

    /**
     * Writing 0 rather than removing the key matches the default of 0 used by both readers.
     */
    public static void clearPresetPack() {
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.BUBBLES_AUTO_INSTALL_PACK_ID, 0);
    }
}
