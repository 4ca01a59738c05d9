/*
 * Decides whether entry shows onboarding. It does so when the first-vocabulary-sync flag is still
 * set and math is not active. Otherwise it installs RegistrationState and lets the entry activity
 * continue.
 */
package co.syvizo.appentry;

import android.content.Intent;

import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.activity.OnBoardingActivity;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.preferences.UYBPreferenceHelper;

public class OnBoardingState extends EntryState {

    public OnBoardingState(EntryActivity entry) {
        super(entry);
    }

    @Override
    public void switchToActivity() {
        if(stateIsOnBoarding()) {
            Intent switchTo = new Intent(getParentActivity(), OnBoardingActivity.class);
            // setFlags replaces any existing flags. Here only CLEAR_TOP is set, as addFlags does
            // in the other states.
            switchTo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getParentActivity().startActivity(switchTo);
            getParentActivity().finish();
        }
        else {
            getParentActivity().setState( new RegistrationState(getParentActivity()) );
            getParentActivity().switchToNextActivity();
        }
    }

    private boolean stateIsOnBoarding() {

        // The default of true treats a missing preference as a first sync that is still pending.
        boolean isFirstVocabularySync = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.FIRST_VOCABULARY_SYNC, true);
        boolean mathIsActive = UYBPreferenceHelper.isMathActive(false);

        // For example, a pending sync with math off shows onboarding, while a pending sync with
        // math on goes to registration.
        if(isFirstVocabularySync && ! mathIsActive) {
            return true;
        }

        return false;
    }


}
