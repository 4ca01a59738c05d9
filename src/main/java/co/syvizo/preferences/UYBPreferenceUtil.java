package co.syvizo.preferences;

import android.preference.Preference;
import co.syvizo.m.preferences.APP_PREFERENCE;

public class UYBPreferenceUtil {
    /**
     * Sets the summary to the string form of newValue, if it is not null.
     */
    public static void changeSummary(Preference preference, Object newValue) {
        if (newValue != null) {
            String summeryString = String.valueOf(newValue);
            preference.setSummary(summeryString);
        }
    }

    /**
     * Linear scan over the enum names. A null key never matches, so the result is false.
     */
    public static boolean validatePreferenceKey(Preference preference) {
        String key = preference.getKey();

        boolean isValidKey = false;
        for(APP_PREFERENCE pref : APP_PREFERENCE.values()) {
            if (pref.name().equals(key)) {
                isValidKey = true;
                break;
            }
        }

        return isValidKey;
    }

    /**
     * Returns the APP_PREFERENCE entry for the key of the .xml preference item.
     */
    public static APP_PREFERENCE getAppKey(String preferenceKey) {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null. Check the key with validatePreferenceKey first when it is not known to match.
        return APP_PREFERENCE.valueOf(preferenceKey);
    }
}
