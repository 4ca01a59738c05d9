/*
 * Handles each value change from the settings screen. It rejects preferences whose key has no
 * APP_PREFERENCE constant, records the change through UYBPreferenceTracker, and then lets the
 * preference store itself if it implements IUYBPreferenceEntity. The returned boolean tells
 * Android whether to accept the new value.
 */
package co.syvizo.preferences;

import android.preference.Preference;

import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.preferences.APP_PREFERENCE;

public class UYBPreferenceChangeListener implements Preference.OnPreferenceChangeListener{

    private static final LLog LOG = LLogImpl.getLogger(UYBPreferenceChangeListener.class);

    private UYBPreferenceActivity activity;

    public UYBPreferenceChangeListener(UYBPreferenceActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if(preference == null) {
            throw new NullPointerException("preference was null!");
        }

        boolean updateSuccess;

        if(! UYBPreferenceUtil.validatePreferenceKey(preference)) {
            LOG.e("THE GIVEN KEY DOESN'T EXISTS IN APP_PREFERENCE!");
            // Returning false makes Android discard the new value, so nothing is tracked or stored
            // for an unknown key.
            updateSuccess = false;

        } else {
            // Tracking happens before the update, so a change is recorded even when the update
            // then returns false.
            UYBPreferenceTracker.trackChange(activity, preference, newValue);
            updateSuccess = updatePreference(preference, newValue);
        }
        
        return updateSuccess;
    }

    private boolean updatePreference(Preference preference, Object newValue) {
        LOG.i("UPDATE PREF - " + preference.getKey());
        boolean updated = false;

        if(preference instanceof IUYBPreferenceEntity) {
            IUYBPreferenceEntity preferenceEntity = (IUYBPreferenceEntity) preference;
            updated = preferenceEntity.updatePreference(newValue);
        }
        
        return updated;
    }
}
