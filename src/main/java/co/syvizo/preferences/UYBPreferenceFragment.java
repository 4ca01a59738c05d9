/*
 * Hosts the settings screen built from the main_preferences XML. It must be attached to a
 * UYBPreferenceActivity, since onAttach casts the host to that type. Each onStart builds a new
 * controller over the current preference screen and initialises it, and onDestroy stops the
 * actions of the last controller built.
 */
package co.syvizo.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import co.syvizo.R;
import co.syvizo.activity.UYBPreferenceActivity;

public class UYBPreferenceFragment extends PreferenceFragment {

    private UYBPreferenceActivity activity;

    private UYBPreferenceControllerImp preferenceController;

    @Override
    public void onAttach(Activity activity) {
        this.activity = (UYBPreferenceActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.main_preferences);
    }

    @Override
    public void onStart() {
        super.onStart();
        preferenceController = new UYBPreferenceControllerImp(this.getPreferenceScreen(), activity);
        preferenceController.initPreferences();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        preferenceController.stopPreferences();
    }

}
