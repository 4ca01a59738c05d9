/*
 * Wires up a PreferenceScreen by looking up preferences whose XML keys equal enum constant names.
 * Preferences for APP_PREFERENCE constants starting with PREF_ get their enabled state and stored
 * value, then the shared change and click listeners. Preferences named after ACTIONS constants get
 * their value, the click listener and an enabled state. Preferences that are both entities and
 * actions are collected during init, so stopPreferences can call doStopAction on each; keys with
 * no matching preference on the screen are skipped.
 */
package co.syvizo.preferences;

import android.preference.Preference;
import android.preference.PreferenceScreen;

import co.syvizo.activity.UYBPreferenceActivity;
import co.syvizo.database.UYBPreference;

import java.util.ArrayList;
import java.util.List;
import co.syvizo.m.preferences.APP_PREFERENCE;

/**
 * Implements {@link co.syvizo.preferences.IUYBPreferenceController}
 */
public class UYBPreferenceControllerImp implements IUYBPreferenceController {

    /**
     * Filled only by initUYBPreference, so an action preference that is not also an
     * IUYBPreferenceEntity is never stopped.
     */
    private List<IUYBPreferenceAction> preferenceActions;

    private PreferenceScreen preferenceScreen;

    private UYBPreferenceActivity activity;

    public UYBPreferenceControllerImp(PreferenceScreen preferenceScreen, UYBPreferenceActivity activity) {
        this.preferenceActions = new ArrayList<IUYBPreferenceAction>();
        this.preferenceScreen = preferenceScreen;
        this.activity = activity;
    }

    @Override
    public void initPreferences() {
        // One listener instance of each kind is shared by every preference on the screen.
        Preference.OnPreferenceChangeListener changeListener = new UYBPreferenceChangeListener(activity);
        Preference.OnPreferenceClickListener clickListener = new UYBPreferenceClickListener(activity);

        initPreferenceScreenForPreferences(preferenceScreen);
        setPreferenceListenerForPreferences(preferenceScreen, changeListener, clickListener);
        initPreferenceScreenForActions(preferenceScreen, clickListener);
    }

    private void initPreferenceScreenForActions(PreferenceScreen preferenceScreen, Preference.OnPreferenceClickListener clickListener) {
        for(ACTIONS actionKey : ACTIONS.values()) {
            Preference preference = preferenceScreen.findPreference(actionKey.name());

            if(preference != null) {

                if(preference instanceof IUYBPreferenceEntity) {
                    initUYBPreference(preference);
                }

                preference.setOnPreferenceClickListener(clickListener);

                // Actions default to disabled: a missing (null) or false stored state disables the
                // preference, and only true enables it.
                Boolean enabledState = UYBPreference.getActionEnabledState(actionKey);

                if(enabledState != null && enabledState) {
                    preference.setEnabled(true);
                } else {
                    preference.setEnabled(false);
                }
            }
        }
    }

    private void setPreferenceListenerForPreferences(PreferenceScreen preferenceScreen, Preference.OnPreferenceChangeListener changeListener, Preference.OnPreferenceClickListener clickListener) {
        for(APP_PREFERENCE key : APP_PREFERENCE.values()) {

            // Only PREF_-prefixed constants are looked up; other APP_PREFERENCE constants are
            // ignored here.
            if(key.name().startsWith("PREF_")) {
                Preference preference = preferenceScreen.findPreference(key.name());

                if(preference != null) {
                    preference.setOnPreferenceChangeListener(changeListener);
                    // The click listener is set as well, so clicks on plain preferences are also
                    // tracked.
                    preference.setOnPreferenceClickListener(clickListener);
                }
            }
        }
    }

    private void initPreferenceScreenForPreferences(PreferenceScreen preferenceScreen) {
        for(APP_PREFERENCE key : APP_PREFERENCE.values()) {
            if(key.name().startsWith("PREF_")) {
                Preference pref = preferenceScreen.findPreference(key.name());

                if(pref != null) {
                    initPreferenceItem(key, pref);
                }
            }
        }
    }

    private void initPreferenceItem(APP_PREFERENCE key, Preference preference) {
        Boolean enabledState = UYBPreference.getPreferenceEnabledState(key);

        // Unlike actions, a null state here leaves the enabled state from the XML untouched.
        if(enabledState != null) {
            preference.setEnabled(enabledState);
        }

        if(preference instanceof IUYBPreferenceEntity) {
            initUYBPreference(preference);
        }
    }

    private void initUYBPreference(Preference preference) {
        IUYBPreferenceEntity coreEntity = (IUYBPreferenceEntity) preference;
        coreEntity.initPreference();

        if(preference instanceof IUYBPreferenceAction) {
            preferenceActions.add((IUYBPreferenceAction) coreEntity);
        }
    }

    @Override
    public void stopPreferences() {
        for(IUYBPreferenceAction prefAction : preferenceActions) {
            prefAction.doStopAction();
        }
    }
}
