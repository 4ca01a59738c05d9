/*
 * Keeps a cached copy of the locally stored user, loaded through UserDao, and answers questions
 * about its registration: whether a user exists, which sign-in methods (Facebook, Google, UYB) it
 * has, and a comma-joined list of those methods. The user is read once in the constructor and
 * again on each update() call, so every answer reflects the store only as of the last load.
 */
package co.syvizo.m.rest.newauth;

import android.text.TextUtils;

import co.syvizo.m.database.dao.UserDao;
import co.syvizo.m.database.model.User;

import java.util.ArrayList;

public class UYBUserManager {

    /**
     * Null when UserDao found no user; each registration check first tests this through isAnyUser.
     */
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
        return isAnyUser() && user.isUYBRegistered();
    }

    public boolean isThisGoogleUser(String googleEmail) {
        return isGoogleUser() && user.getGoogleEmail().equals(googleEmail);
    }

    public String getEmailAddress() {
        // Unlike the checks above, this reads the user without a null test, so callers should
        // confirm isAnyUser first.
        return user.getEmail();
    }

    public String getLoginTypesAsString() {
        final ArrayList<String> result = new ArrayList<>();

        if (isFacebookUser()) {
            String LOGIN_TYPE_IDENT_FB = "FACEBOOK";
            result.add(LOGIN_TYPE_IDENT_FB);
        }

        if (isGoogleUser()) {
            String LOGIN_TYPE_IDENT_GOOGLE = "GOOGLE";
            result.add(LOGIN_TYPE_IDENT_GOOGLE);
        }

        if (isUYBUser()) {
            String LOGIN_TYPE_IDENT_MAIL = "MAIL";
            result.add(LOGIN_TYPE_IDENT_MAIL);
        }

        // The order is always Facebook, Google, then mail: a user registered by Facebook and mail
        // gives "FACEBOOK,MAIL", and a missing or unregistered user gives an empty string.
        return TextUtils.join(",", result);
    }
}
