/*
 * Switch preference that reads and writes its on/off state through PreferenceDao, under the
 * APP_PREFERENCE entry whose name equals the item's XML key. initPreference loads the checked
 * state and updatePreference stores the new one.
 */
package co.syvizo.preferences;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.preferences.APP_PREFERENCE;

public class UYBSwitchPreference extends SwitchPreference implements IUYBPreferenceEntity {

    public UYBSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean updatePreference(Object newValue) {
        // The cast assumes a Boolean; a null value throws on unboxing.
        boolean newValueBoolean = (Boolean) newValue;
        APP_PREFERENCE key = getAppKey();
        PreferenceDao.setPreferenceBoolean(key, newValueBoolean);

        // This method always reports success, and subclasses rely on that result.
        return true;
    }

    @Override
    public void updateSummary(Object newValue) {
    }

    protected APP_PREFERENCE getAppKey() {
        // Enum.valueOf throws IllegalArgumentException unless the XML key matches a constant name
        // exactly.
        return UYBPreferenceUtil.getAppKey(this.getKey());
    }

    @Override
    public void initPreference() {
        APP_PREFERENCE key = getAppKey();

        // A value that was never stored shows as unchecked.
        Boolean value = PreferenceDao.getPreferenceBoolean(key, false);
        this.setChecked(value);
    }
}
