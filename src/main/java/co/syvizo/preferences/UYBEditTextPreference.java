/*
 * Binds an edit-text preference to a stored app preference string, whose key is the preference's
 * XML key mapped through UYBPreferenceUtil. initPreference loads the stored text, with null as the
 * default, into the field and the summary. updatePreference saves the typed string, refreshes the
 * summary and returns true so Android accepts the change.
 */
package co.syvizo.preferences;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.preferences.APP_PREFERENCE;

public class UYBEditTextPreference extends EditTextPreference implements IUYBPreferenceEntity{

    public UYBEditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean updatePreference(Object newValue) {
        APP_PREFERENCE appKey = getAppKey();
        // The cast holds because an EditTextPreference reports its new value as a String.
        PreferenceDao.setPreferenceString(appKey, (String) newValue);
        updateSummary(newValue);
        return true;
    }

    private APP_PREFERENCE getAppKey() {
        String preferenceKey = getKey();
        return UYBPreferenceUtil.getAppKey(preferenceKey);
    }

    @Override
    public void initPreference() {
        APP_PREFERENCE appKey = getAppKey();
        String currentValue = PreferenceDao.getPreferenceString(appKey, null);
        setText(currentValue);
        updateSummary(currentValue);
    }

    @Override
    public void updateSummary(Object newValue) {
        UYBPreferenceUtil.changeSummary(this, newValue);
    }
}
