package co.syvizo.preferences;

/**
 * It helps to {@link co.syvizo.activity.UYBPreferenceActivity} to init the {@link co.syvizo.preferences.UYBPreferenceFragment}
 * AND free them again.
 */
public interface IUYBPreferenceController {

    void initPreferences();
    /**
     * Called from the fragment's onDestroy, after initPreferences ran in onStart.
     */
    void stopPreferences();
}
