/*
 * Keeps one user record loaded from the local store in memory and answers registration questions
 * about it. The constructor fills it through update(), and later calls replace it, so every answer
 * reflects the most recent load. A missing record (null) counts as not registered.
 */
package co.syvizo.m.application.rest.newauth;

import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.User;

/**
 * This Class manages User Information in RAM
 */
public class UYBUserManager {

    private User user;

    public UYBUserManager() {
        update();
    }

    public void update() {
        this.user = UserDao.tryLoadUser();
    }

    public boolean isNotRegistered() {
        return !isRegistered();
    }

    public boolean isRegistered() {
        // True if any one of the three registration flags is set; each check returns false on a
        // null user before reading its flags.
        return isFacebookUser() || isGoogleUser() || isUYBUser();
    }

    public boolean isFacebookUser() {
        return isAnyUser() && user.isFacebookRegistered();
    }

    public boolean isAnyUser() {
        return user != null;
    }

    public boolean isGoogleUser() {
        return isAnyUser() && user.isGoogleRegistered();
    }

    public boolean isUYBUser() {
        return isAnyUser() && user.isCustomRegistered();
    }

    public boolean isThisGoogleUser(String googleEmail) {
        // A null argument gives false rather than matching a null stored email.
        return googleEmail != null && isGoogleUser() && googleEmail.equals(user.getGoogleEmail());
    }

    public String getEmailAddress() {
        // Precondition: isAnyUser() is true, because this reads the cached user without a null
        // check.
        return user.getEmail();
    }

    public String tryGetClientId() {
        // Yields null both when no user is loaded and when the loaded user has no client id.
        return isAnyUser() ? user.getClientId() : null;
    }
}
