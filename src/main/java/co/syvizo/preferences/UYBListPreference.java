/*
 * Stores a list choice as its position in the entry list rather than as its value string, and
 * shows the entry label at that position as the summary. initPreference selects the stored index,
 * and updatePreference first converts the chosen value back to its index.
 */
package co.syvizo.preferences;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.preferences.APP_PREFERENCE;

/**
 * Handles ListPreferences
 */
public class UYBListPreference extends ListPreference implements IUYBPreferenceEntity {

    public UYBListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean updatePreference(Object newValue) {
        APP_PREFERENCE appKey = getAppKey();
        // For example, with entry values a, b, c and new value b, index 1 is stored and the
        // summary becomes the second entry label.
        int index = findIndexOfValue((String) newValue);
        PreferenceDao.setPreferenceInt(appKey, index);
        updateSummary(index);
        return true;
    }

    private APP_PREFERENCE getAppKey() {
        String preferenceKey = getKey();
        return UYBPreferenceUtil.getAppKey(preferenceKey);
    }

    @Override
    public void initPreference() {
        APP_PREFERENCE appKey = getAppKey();
        Integer currentSettedValue = PreferenceDao.getPreferenceInteger(appKey);
        setValueIndex(currentSettedValue);

        updateSummary(currentSettedValue);
    }

    @Override
    public void updateSummary(Object currentSettedValue) {
        int index = (Integer) currentSettedValue;
        CharSequence[] entries = getEntries();
        CharSequence entry = entries[index];
        setSummary(entry);
    }
}
