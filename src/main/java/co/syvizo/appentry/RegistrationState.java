/*
 * Chooses between the registration screen and the compatibility-check state. It loads the stored
 * user and reads the REGISTER_ANONYM preference. If registration is needed, it starts
 * RegisterActivity and finishes the entry activity. Otherwise it sets CompatibilityCheckState on
 * the parent and continues.
 */
package co.syvizo.appentry;

import android.content.Intent;

import co.syvizo.m.home.activities.EntryActivity;
import co.syvizo.activity.RegisterActivity;
import co.syvizo.database.UYBPreference;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.preferences.APP_PREFERENCE;

/**
 * Switches to registration activity, if the user is not registered, or registered anonymously
 * without having actively chosen anonymous registration.
 * Goes to CompatibilityCheckState otherwise.
 *
 */

public class RegistrationState extends EntryState {

    RegistrationState(EntryActivity entry) {
        super(entry);
    }

    @Override
    public void switchToActivity() {
        if (stateIsRegistration()) {
            Intent switchTo = new Intent(getParentActivity(), RegisterActivity.class);
            switchTo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getParentActivity().startActivity(switchTo);
            getParentActivity().finish();
        }
        else {
            getParentActivity().setState( new CompatibilityCheckState(getParentActivity()) );
            getParentActivity().switchToNextActivity();
        }
    }

    private boolean stateIsRegistration() {
        User user = UserDao.tryLoadUser();
        boolean registered = user != null && user.isRegistered();
        // The default of false means anonymous registration counts as not actively chosen unless
        // it was stored.
        boolean activelyChoseAnonymousRegistration = UYBPreference.getPreferenceBoolean(APP_PREFERENCE.REGISTER_ANONYM, false);
        // Because && binds tighter than ||, this reads !registered || (anonymous && !chosen). When
        // registered is false the right side is skipped, so a null user is never dereferenced.
        // Example: a registered anonymous user with the preference false goes to registration, and
        // with it true goes on to the compatibility check.
        return !(registered) || user.isAnonymRegistered() && !activelyChoseAnonymousRegistration;
    }
}
