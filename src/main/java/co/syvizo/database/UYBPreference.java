/*
 * Reads and writes app settings stored as string rows keyed by the name of an APP_PREFERENCE
 * constant, converting them to booleans and numbers. Every typed getter and setter goes through
 * getPreferenceString or setPreferenceString, which are synchronized on the class and share a
 * static map of values already read or written, so repeated reads skip the database. A missing row
 * yields the caller's default and is not cached, while a stored null is cached and returned as
 * null. Two more methods decide whether an action or a setting is enabled, from the user record or
 * from permission preferences.
 */
package co.syvizo.database;

import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.database.dao.UYBRuntimeExceptionDao;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.preferences.ACTIONS;
import co.syvizo.m.preferences.APP_PREFERENCE;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import co.syvizo.m.application.database.dao.SemperDao;

/**
 * Access Persistent stored Preference data
 */
public final class UYBPreference {

    /**
     * Obtained once when the class loads, so DaoManager must be ready before any method here is
     * first used.
     */
    private static SemperDao<AppPreference> appPreferenceDao = DaoManager.getAppPreferenceDao();

    /**
     * Holds only keys found in or written to the database; a key with no row is queried again on
     * each read.
     */
    private static Map<APP_PREFERENCE, String> cachedPreferences = new HashMap<APP_PREFERENCE, String>();

    /* *************************************************************************************************
     * Constructor
     * *************************************************************************************************/

    /**
     * empty private Constructor
     */
    private UYBPreference()
    {
        /* Hide Constructor */
    }

    /* *************************************************************************************************
     * Accessor Methods
     * *************************************************************************************************/

    public static Boolean getActionEnabledState(ACTIONS actionKey) {
        // Stays null unless the case's condition holds, so a failed condition returns null rather
        // than false; UserDao.findUser must return a user for the Facebook and add-account cases.
        Boolean enabled = null;
        User user = UserDao.findUser();

        switch (actionKey) {
            case ACTION_CONNECT_FACEBOOK:
                if (!user.isFacebookRegistered()) {
                    enabled = true;
                }
                break;

            case ACTION_ADD_ACCOUNT:
                if (user.isAnonymRegistered()) {
                    enabled = true;
                }
                break;

            default:
                enabled = true;
        }
        return enabled;
    }

    public static Boolean getPreferenceBoolean(APP_PREFERENCE key, Boolean defaultValue) {
        Boolean result = defaultValue;

        // A null default lets a missing row be told apart from a stored value.
        String value = getPreferenceString(key, null);
        if (value != null) {
            try {
                // parseBoolean gives true only for "true" in any letter case; any other stored
                // text, e.g. "yes", becomes false rather than the default.
                result = Boolean.parseBoolean(value);
            } catch (NumberFormatException nfe) {
                ExceptionHandler.logAndSendException(nfe);
            }
        }

        return result;
    }

    public static Boolean getPreferenceEnabledState(APP_PREFERENCE key) {
        Boolean enabled;
        // Maps each setting to the permission that unlocks it: only the launcher state is always
        // on, only the addition puzzle is on when its permission row is missing, and keys not
        // listed give null.
        switch (key) {
            case PREF_LOCKSCREEN_LAUNCHER_STATE:
                enabled = true;
                break;
            case PREF_LOCKSCREEN_REPITITIONS:
                enabled = getPreferenceBoolean(APP_PREFERENCE.PERMISSION_SET_NO_OF_LOCKSCREENS, false);
                break;
            case PREF_LOCKSCREEN_AUTO_ADJUST:
                enabled = getPreferenceBoolean(APP_PREFERENCE.PERMISSION_LOCKSCREEN_AUTO_ADJUST, false);
                break;
            case PREF_SOUNDS:
                enabled = getPreferenceBoolean(APP_PREFERENCE.PERMISSION_CONFIGURE_SOUNDS, false);
                break;
            case PREF_LOCKSCREEN_PUZZLE_ADD:
                enabled = getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_ADDITION_INTEGER_2OPERATOR, true);
                break;
            case PREF_LOCKSCREEN_PUZZLE_ADD_ROM:
                enabled = getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_ADDITION_ROMAN_2OPERATOR, false);
                break;
            case PREF_LOCKSCREEN_PUZZLE_SUB:
                enabled = getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_SUBTRACTION_INTEGER_2OPERATOR, false);
                break;
            case PREF_LOCKSCREEN_PUZZLE_MUL:
                enabled = getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_MULTIPLICATION_INTEGER_2OPERATOR, false);
                break;
            case PREF_LOCKSCREEN_PUZZLE_DIV:
                enabled = getPreferenceBoolean(APP_PREFERENCE.PERMISSION_MATH_DIVISION_INTEGER_2OPERATOR, false);
                break;
            case PREF_LOCKSCREEN_SKIP_MODE:
                enabled = getPreferenceBoolean(APP_PREFERENCE.PERMISSION_DISABLE_SKIP, false);
                break;
            default:
                enabled = null;
        }

        return enabled;
    }

    public static Float getPreferenceFloat(APP_PREFERENCE key) {
        // The one-argument number readers default to zero.
        return getPreferenceFloat(key, 0f);
    }

    public static Float getPreferenceFloat(APP_PREFERENCE key, Float defaultValue) {
        Float result = defaultValue;

        String value = getPreferenceString(key);
        if (value != null) {
            try {
                // A value that does not parse, e.g. "abc", is reported and the default is
                // returned; the integer and long readers behave the same way.
                result = Float.parseFloat(value);
            } catch (NumberFormatException nfe) {
                ExceptionHandler.logAndSendException(nfe);
            }
        }

        return result;
    }

    public static Integer getPreferenceInteger(APP_PREFERENCE key) {
        return getPreferenceInteger(key, 0);
    }

    public static Integer getPreferenceInteger(APP_PREFERENCE key, Integer defaultValue) {
        Integer result = defaultValue;

        String value = getPreferenceString(key);
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException nfe) {
                ExceptionHandler.logAndSendException(nfe);
            }
        }

        return result;
    }

    public static Long getPreferenceLong(APP_PREFERENCE key) {
        return getPreferenceLong(key, 0L);
    }

    public static Long getPreferenceLong(APP_PREFERENCE key, Long defaultValue) {
        Long result = defaultValue;

        String value = getPreferenceString(key);
        if (value != null) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException nfe) {
                ExceptionHandler.logAndSendException(nfe);
            }
        }

        return result;
    }

    public static String getPreferenceString(APP_PREFERENCE key) {
        return getPreferenceString(key, null);
    }

    public static synchronized String getPreferenceString(APP_PREFERENCE key, String defaultValue) {
        String result;

        // Tests containsKey rather than null because setPreferenceString can cache null, and that
        // cached null must be returned without a database query.
        if (cachedPreferences.containsKey(key)) {
            result = cachedPreferences.get(key);
        } else {
            AppPreference appPreference = null;
            List<AppPreference> matchingPreferences = appPreferenceDao.queryForEq("key", key.name());
            // If several rows share the key, only the first returned is used.
            if (matchingPreferences.size() != 0) {
                appPreference = matchingPreferences.get(0);
            }

            if (appPreference == null) {
                // The default is not cached, so the next read for this key queries the database
                // again.
                result = defaultValue;
            }
            else {
                result = appPreference.getValue();
                cachedPreferences.put(key, result);
            }
        }

        return result;
    }

    public static void setPreferenceBoolean(APP_PREFERENCE key, Boolean value) {
        // A null value is stored as a null string; afterwards the getters see null and fall back
        // to their defaults.
        setPreferenceString(key, value == null ? null : Boolean.toString(value));
    }

    public static void setPreferenceFloat(APP_PREFERENCE key, Float value) {
        setPreferenceString(key, value == null ? null : Float.toString(value));
    }

    public static void setPreferenceInt(APP_PREFERENCE key, Integer value) {
        setPreferenceString(key, value == null ? null : Integer.toString(value));
    }

    public static void setPreferenceLong(APP_PREFERENCE key, Long value) {
        setPreferenceString(key, value == null ? null : Long.toString(value));
    }

    public static synchronized void setPreferenceString(final APP_PREFERENCE key, final String value) {
        // The lookup runs outside the try, so its failures reach the caller, while failures in
        // update or create are reported and swallowed.
        List<AppPreference> list = appPreferenceDao.queryForEq("key", key.name());
        try {
            if (list.size() != 0) {
                AppPreference preference = list.get(0);
                // Writes only when the value changed; a stored null is always rewritten, even with
                // null.
                if (preference.getValue() == null || !preference.getValue().equals(value)) {
                    preference.setValue(value);
                    appPreferenceDao.update(preference);
                }
            } else {
                AppPreference preference = new AppPreference();
                preference.setKey(key.name());
                preference.setValue(value);

                appPreferenceDao.create(preference);
            }
            // Reached only after the database write succeeded, so a failed write leaves the cache
            // holding the previous value.
            cachedPreferences.put(key, value);
        } catch (RuntimeException re) {
            ExceptionHandler.logAndSendException(re);
        }
    }

    /**
     * Only empties the map and leaves the rows untouched, so each key is read from the database
     * again on its next use.
     */
    public static void clearPreferenceCache() {
        cachedPreferences.clear();
    }
}
