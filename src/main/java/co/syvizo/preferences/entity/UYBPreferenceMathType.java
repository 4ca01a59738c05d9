package co.syvizo.preferences.entity;

import android.content.Context;
import android.util.AttributeSet;

import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.UYBSwitchPreference;

/**
 * Implementation of a special Preference which handles changes of a certain boolean preference value.
 *
 * If the last remaining preference is going to get disabled, the change is rejected.
 * At anytime there needs to be at least one math type setting enabled.
 */

public class UYBPreferenceMathType extends UYBSwitchPreference {

    public UYBPreferenceMathType(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true only when the new value passes validation and has been stored.
     */
    @Override
    public boolean updatePreference(Object newValue) {
        boolean newValueBoolean = (Boolean) newValue;
        APP_PREFERENCE key = this.getAppKey();
        boolean result;

        if (validatePreferenceChange(newValueBoolean)) {
            PreferenceDao.setPreferenceBoolean(key, newValueBoolean);
            result = true;
        } else {
            this.setChecked(newValueBoolean);
            setChecked(newValueBoolean == false);
            result = false;
        }

        return result;
    }

    /**
     * Enabling is always allowed. Disabling is allowed only while more than one math type is
     * stored as enabled. Example: 2 enabled, one turned off, leaves 1, so it is accepted. With
     * only 1 enabled, it is rejected.
     */
    private boolean validatePreferenceChange(boolean newValueBoolean) {
        boolean isValid;
        if (newValueBoolean == true) {
            isValid = true;
        } else {
            int enabledMathPreferences = 0;

            for (APP_PREFERENCE mathPreference : APP_PREFERENCE.mathPreferences()) {
                // A math type with no stored value counts as disabled.
                enabledMathPreferences += (PreferenceDao.getPreferenceBoolean(mathPreference, false) ? 1 : 0);
            }

            if (enabledMathPreferences > 1) {
                isValid = true;
            } else {
                isValid = false;
            }
        }

        return isValid;
    }
}
