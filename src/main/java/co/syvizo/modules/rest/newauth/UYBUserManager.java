/*
 * Answers in which ways the locally stored user is registered, using a copy loaded in the
 * constructor and on each update call. The copy is not refreshed on its own, so update must be
 * called after a login or registration before the checks can see it. The registration checks first
 * require that a user exists.
 */
package co.syvizo.modules.rest.newauth;

import android.text.TextUtils;

import co.syvizo.database.dao.UserDao;
import co.syvizo.database.model.User;

import java.util.ArrayList;
import java.util.List;

public class UYBUserManager {

    private User user;

    public UYBUserManager() {
        this.update();
    }

    public void update() {
        user = UserDao.tryLoadUser();
    }

    public boolean isRegistered() {
        return isFacebookUser() || isGoogleUser() || isUYBUser();
    }

    public boolean isAnyUser() {
        return user != null;
    }

    public boolean isFacebookUser() {
        return isAnyUser() && user.isFacebookRegistered();
    }

    public boolean isGoogleUser() {
        return isAnyUser() && user.isGoogleRegistered();
    }

    public boolean isThisGoogleUser(String googleEmail) {
        // Compares the stored Google address with the given one exactly; once Google registration
        // holds, the stored address must be non-null.
        return isGoogleUser() && user.getGoogleEmail().equals(googleEmail);
    }

    public boolean isUYBUser() {
        return isAnyUser() && user.isUYBRegistered();
    }

    public String getEmailAddress() {
        // Requires a loaded user, because there is no null check here.
        return user.getEmail();
    }

    /**
     * Types appear in the fixed order FACEBOOK, GOOGLE, MAIL: a Google and mail user gives
     * "GOOGLE,MAIL", and no user gives an empty string.
     */
    public String getLoginTypesAsString() {
        List<String> result = new ArrayList<>();
        if (this.isFacebookUser()) {
            final String LOGIN_TYPE_IDENT_FB = "FACEBOOK";
            result.add(LOGIN_TYPE_IDENT_FB);
        }

        if (this.isGoogleUser()) {
            final String LOGIN_TYPE_IDENT_GOOGLE = "GOOGLE";
            result.add(LOGIN_TYPE_IDENT_GOOGLE);
        }

        if (this.isUYBUser()) {
            final String LOGIN_TYPE_IDENT_MAIL = "MAIL";
            result.add(LOGIN_TYPE_IDENT_MAIL);
        }

        return TextUtils.join(",", result);
    }
}
