/*
 * Reads the class user name from app preferences once, at construction, and answers questions
 * about that snapshot. Saving writes a new name to the preference but does not change the snapshot
 * this instance already holds.
 */
package co.syvizo.m.classroom.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class ClassUserNameHelper {

    @Nullable
    private final String name;

    public ClassUserNameHelper() {
        // A missing preference yields the empty-string default, which hasName treats as no name.
        name = ProxyPreferences.getPreferenceString(APP_PREFERENCE.CLASS_FEATURE_USER_NAME, "");
    }

    public boolean hasName() {
        return (name != null) ? !name.isEmpty() : false;
    }

    public boolean isDifferent(@NonNull String otherName) {
        // A null snapshot never equals the non-null argument, so it counts as different.
        return !(otherName.equals(name));
    }

    public void saveNameInPreference(@NonNull String userName) throws IllegalArgumentException {
        if (userName == null || userName.isEmpty()) {
            throw new IllegalArgumentException("User name must not be null.");
        } else {
            ProxyPreferences.setPreferenceString(APP_PREFERENCE.CLASS_FEATURE_USER_NAME, userName);
        }
    }

    @Nullable
    public String tryGetName() {
        return name;
    }
}
