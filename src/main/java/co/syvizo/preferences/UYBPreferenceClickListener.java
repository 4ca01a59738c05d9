/*
 * Records every click on a non-null preference, then starts the click action of preferences that
 * implement IUYBPreferenceAction, passing them the activity.
 */
package co.syvizo.preferences;

import android.preference.Preference;

import co.syvizo.activity.UYBPreferenceActivity;

public class UYBPreferenceClickListener implements Preference.OnPreferenceClickListener {

    private UYBPreferenceActivity activity;

    public UYBPreferenceClickListener(UYBPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        boolean success = false;

        if(preference != null) {
            UYBPreferenceTracker.trackClick(activity, preference);

            // Returning true only for action preferences marks the click as handled; other
            // preferences return false, so their default click behaviour, such as opening their
            // dialog, still runs.
            if(preference instanceof IUYBPreferenceAction) {
                IUYBPreferenceAction preferenceAction = (IUYBPreferenceAction) preference;
                preferenceAction.doStartOnClickAction(activity);
                success = true;
            }
        }

        return success;
    }
}
