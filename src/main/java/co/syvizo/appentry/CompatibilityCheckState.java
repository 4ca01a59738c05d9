/*
 * Decides whether app entry should detour to the compatibility check screen, which happens only
 * when no earlier check has been recorded and the check finds issues. Otherwise it hands the entry
 * activity on to FirstLockScreenState.
 */
package co.syvizo.appentry;

import android.content.Intent;

import co.syvizo.activity.CompatibilityCheckActivity;
import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.util.CompatibilityCheck;

public class CompatibilityCheckState extends EntryState {

    CompatibilityCheckState(EntryActivity entry) {
        super(entry);
    }

    @Override
    public void switchToActivity() {
        // stateIsCompatibilityCheck writes a preference as a side effect, so it is evaluated once
        // per call here.
        if( stateIsCompatibilityCheck() ) {

            Intent switchTo = new Intent(getParentActivity(), CompatibilityCheckActivity.class);
            switchTo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getParentActivity().startActivity(switchTo);
            // Finishing the entry activity after starting the check screen keeps Back from
            // returning to it.
            getParentActivity().finish();

        }
        else {
            // The state is set before switchToNextActivity so that the parent continues with the
            // lock-screen step.
            getParentActivity().setState( new FirstLockScreenState(getParentActivity()) );
            getParentActivity().switchToNextActivity();
        }
    }

    private boolean stateIsCompatibilityCheck() {
        boolean isFirstCompCheck = false;

        // The default of false treats a fresh install without the preference as the first check.
        if( ! UYBPreference.getPreferenceBoolean(APP_PREFERENCE.COMPATIBILITY_CHECK_EXECUTED, false)) {
            isFirstCompCheck = true;
        }

        // The check runs on every evaluation, but its result only matters when isFirstCompCheck is
        // true.
        boolean userHasCompIssues = CompatibilityCheck.checkForAllCompatibilityIssues();

        // The flag is stored regardless of the outcome, so a first run without issues means later
        // launches skip the screen even if issues appear.
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.COMPATIBILITY_CHECK_EXECUTED, true);

        if(isFirstCompCheck && userHasCompIssues) {
            return true;
        }

        return false;
    }
}
