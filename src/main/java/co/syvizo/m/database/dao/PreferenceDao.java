/*
 * Reads and writes string preferences in the AppPreference table, one key/value row per key, with
 * typed getters and setters that convert to and from text. APP_PREFERENCE keys with
 * useVersionPostfix, and every DYN_Preference key, are stored under their name plus "_770". The
 * other APP_PREFERENCE keys use the bare name. The private string getter and setter share the
 * class lock through synchronized static. Early access before the database is ready is reported
 * but does not stop the call. Getters fall back to a default, or null, when a row is missing,
 * duplicated, unparsable or the query fails. The setter rejects keys and values that are too long.
 */
package co.syvizo.m.database.dao;

import co.syvizo.a.exceptions.EarlyAccessException;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.m.database.DbSingleton;
import co.syvizo.m.database.exceptions.DatabaseInconsistentException;
import co.syvizo.m.database.model.AppPreference;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.DYN_Preference;
import co.syvizo.m.preferences.ProxyPreferences;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PreferenceDao {

    /**
     * Values longer than 1024 characters make the setter throw IllegalArgumentException; null is
     * allowed.
     */
    private static final int MAX_LEN_VALUE = 1024;
    /**
     * Checked on the stored name, suffix included: a 44-character name with useVersionPostfix
     * becomes 48 and passes, while a 45-character one becomes 49 and is rejected.
     */
    private static final int MAX_LEN_KEY = 48;

    private static final LLog LOG = LLogImpl.getLogger(PreferenceDao.class);

    private PreferenceDao() {
    }

    /**
     * Looks up the key as the setter stores it, with the "_770" postfix for keys with
     * useVersionPostfix. Returns null when the key is absent or the query fails.
     */
    public static String getPreferenceString(APP_PREFERENCE key, ProxyPreferences accessLimitClass) {

        try {
            QueryBuilder<AppPreference, Integer> queryBuilder = DaoManager.getAppPreferenceDao().queryBuilder();
            queryBuilder.where().eq("key", key.useVersionPostfix ? key.name() + "_770" : key.name());
            // Takes the first match, so unlike the private string getter, duplicate rows are not
            // reported here.
            AppPreference preference = queryBuilder.queryForFirst();
            if (preference != null) {
                return preference.getValue();
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return null;
    }

    /**
     * Maps the enum to its stored name, for example FOO to "FOO_770" when useVersionPostfix is set
     * and "FOO" otherwise, then delegates.
     */
    public synchronized static String getPreferenceString(APP_PREFERENCE key, String defaultValue,
                                                          ProxyPreferences accessRestrictionHelper) {
        return getPreferenceString(key.useVersionPostfix ? key.name() + "_770" : key.name(), defaultValue, accessRestrictionHelper);
    }


    /**
     * Result starts as defaultValue and is replaced only when exactly one row matches. Two rows
     * for one key are reported as inconsistent and still return the default.
     */
    private synchronized static String getPreferenceString(String key, String defaultValue,
                                                           ProxyPreferences accessRestrictionHelper) {

        String result = defaultValue;

        // Only reported; the query below still runs.
        if (DbSingleton.isNotReady()) {
            ExceptionHandler.logAndSendException(new EarlyAccessException());
        }

        try {
            QueryBuilder<AppPreference, Integer> queryBuilder = DaoManager.getAppPreferenceDao().queryBuilder();
            queryBuilder.where().eq("key", key);
            List<AppPreference> preferences = queryBuilder.query();

            if (preferences.size() > 1) {
                ExceptionHandler.logAndSendException(new DatabaseInconsistentException(key + " can be found " + preferences.size() + " times in the DB. Should just be one!"));
            }

            if (preferences.size() == 1) {
                AppPreference preference = preferences.get(0);
                result = preference.getValue();
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return result;
    }

    /**
     * Gets all available Optionals for given pref.
     * If preferences are {SMILEY_0, SMILEY_10, SMILEY_99}, return map would be {0, 10, 99}.
     *
     * @param dynPreference Preference to search
     * @return Map
     */
    public static ArrayList<Integer> getDynamicPreferenceInventory(DYN_Preference dynPreference) {
        // The LIKE pattern selects the candidate rows, and prefix is later cut off each key to
        // leave the numeric part.
        String likeString = dynPreference.name() + "_%";
        String prefix = dynPreference.name() + "_";
        ArrayList<Integer> list;

        try {
            list = new ArrayList<>();

            QueryBuilder<AppPreference, Integer> builder = DaoManager.getAppPreferenceDao().queryBuilder();
            builder.where().like("key", likeString);
            List<AppPreference> preferenceList = builder.query();

            if (preferenceList != null) {
                // Sorts by key text, not by number: SMILEY_9 and SMILEY_10 sort as "SMILEY_10",
                // "SMILEY_9", so the result is [10, 9].
                Collections.sort(preferenceList, new Comparator<AppPreference>() {
                    @Override
                    public int compare(AppPreference lhs, AppPreference rhs) {
                        return lhs.getKey().compareTo(rhs.getKey());
                    }
                });

                for (AppPreference appPreference : preferenceList) {
                    String keyFull = appPreference.getKey();
                    // Stays 0 when the part after the prefix is not an integer, so such keys still
                    // add a 0 entry. A value written by setPreferenceString(DYN_Preference, ...)
                    // is stored as NAME_770 and shows up here as 770.
                    Integer wasForVersion = 0;


                    try {
                        String versionCodeString = keyFull.substring(prefix.length());
                        wasForVersion = Integer.valueOf(versionCodeString);
                    } catch (Exception e) {
                        ExceptionHandler.logAndSendException(e);
                    }

                    list.add(wasForVersion);
                }
            } else {
                list = new ArrayList<>();
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            list = new ArrayList<>();
        }

        return list;
    }


    /**
     * Matches the raw key exactly; no "_770" suffix is added, so callers must pass the stored
     * name. An SQL failure is reported and gives false.
     */
    public static boolean hasPreferencePresent(String key) {

        boolean hasPreference = false;

        try {
            QueryBuilder<AppPreference, Integer> queryBuilder = DaoManager.getAppPreferenceDao().queryBuilder();
            queryBuilder.where().eq("key", key);
            AppPreference preference = queryBuilder.queryForFirst();

            if (preference != null) {
                hasPreference = true;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return hasPreference;

    }

    /**
     * Applies the same suffix rule as setPreferenceString(APP_PREFERENCE, ...), so it finds
     * exactly what that setter wrote.
     */
    public static boolean hasPreferencePresent(APP_PREFERENCE key) {
        boolean hasPreference = false;

        try {
            QueryBuilder<AppPreference, Integer> queryBuilder = DaoManager.getAppPreferenceDao().queryBuilder();
            queryBuilder.where().eq("key", key.useVersionPostfix ? key.name() + "_770" : key.name());
            AppPreference preference = queryBuilder.queryForFirst();

            if (preference != null) {
                hasPreference = true;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return hasPreference;
    }

    public static boolean hasPreferencePresent(DYN_Preference dynPreference) {
        boolean hasPreference = false;

        try {
            // DYN_Preference keys always carry the suffix, matching
            // setPreferenceString(DYN_Preference, ...).
            String keyInDb = dynPreference.name() + "_770";

            QueryBuilder<AppPreference, Integer> queryBuilder = DaoManager.getAppPreferenceDao().queryBuilder();
            queryBuilder.where().eq("key", keyInDb);
            AppPreference preference = queryBuilder.queryForFirst();

            if (preference != null) {
                hasPreference = true;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        return hasPreference;
    }

    public static boolean getPreferenceBoolean(APP_PREFERENCE key, boolean defaultValue, ProxyPreferences accessLimitClass) {

        boolean result = defaultValue;
        // This resolves to the two-argument getter, which returns null for a missing key or a
        // failed query, so defaultValue is used only in those cases.
        String value = getPreferenceString(key, null);

        if (value != null) {
            try {
                // parseBoolean throws nothing; any text other than "true", in any letter case,
                // gives false. A stored "yes" therefore returns false, not defaultValue.
                result = Boolean.parseBoolean(value);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return result;
    }

    public static double getPreferenceDouble(APP_PREFERENCE key, double defaultValue, ProxyPreferences accessLimitClass) {

        double result = defaultValue;
        // Reads through ProxyPreferences rather than this class. An unparsable value such as "abc"
        // is reported and defaultValue is kept.
        String value = ProxyPreferences.getPreferenceString(key);
        if (value != null) {
            try {
                result = Double.parseDouble(value);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
        return result;
    }

    public static float getPreferenceFloat(APP_PREFERENCE key, float defaultValue, ProxyPreferences accessLimitClass) {

        float result = defaultValue;

        // Same flow as getPreferenceDouble: a missing value or parse failure keeps defaultValue.
        String value = ProxyPreferences.getPreferenceString(key);
        if (value != null) {
            try {
                result = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
        return result;
    }

    /**
     * A missing key gives 0.
     */
    public static int getPreferenceInteger(APP_PREFERENCE key, ProxyPreferences accessLimitClass) {
        return getPreferenceInteger(key, 0, accessLimitClass);
    }

    public static int getPreferenceInteger(APP_PREFERENCE key, int defaultValue, ProxyPreferences accessLimitClass) {

        int result = defaultValue;

        String value = ProxyPreferences.getPreferenceString(key);
        if (value != null) {
            try {
                // A stored "12.5" fails parseInt, is reported, and returns defaultValue.
                result = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
        return result;
    }

    public static long getPreferenceLong(APP_PREFERENCE key, ProxyPreferences accessLimitClass) {
        // A missing key gives 0.
        return getPreferenceLong(key, 0, accessLimitClass);
    }

    public static long getPreferenceLong(APP_PREFERENCE key, long defaultValue, ProxyPreferences accessLimitClass) {

        long result = defaultValue;

        String value = ProxyPreferences.getPreferenceString(key);
        if (value != null) {
            try {
                result = Long.parseLong(value);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return result;
    }

    public static void setPreferenceBoolean(APP_PREFERENCE key, Boolean value, ProxyPreferences accessRestrictionHelper) {
        // A null Boolean stores a null value in the row; the row itself is not removed.
        setPreferenceString(key, value == null ? null : Boolean.toString(value), accessRestrictionHelper);
    }

    /**
     * Adds "_770" only for keys with useVersionPostfix, the same rule the getters use to build the
     * key.
     */
    public synchronized static void setPreferenceString(APP_PREFERENCE key, String value, ProxyPreferences accessRestrictionHelper) {

        String nameToUse = key.name();

        if (key.useVersionPostfix == true) {
            nameToUse += "_770";
        }

        setPreferenceString(nameToUse, value, accessRestrictionHelper);
    }

    /**
     * Validation runs before the try block, so length violations throw to the caller. The value is
     * checked before the key, and a null key throws NullPointerException at key.length(). After
     * that, any failure is reported and swallowed. A missing row is inserted; an existing row is
     * updated only when its value differs.
     */
    private synchronized static void setPreferenceString(String key, String value, ProxyPreferences accessRestrictionHelper) {

        if (DbSingleton.isNotReady()) {
            ExceptionHandler.logAndSendException(new EarlyAccessException());
        }

        // TODO safeguards for empty key?

        if (value != null && value.length() > MAX_LEN_VALUE) {
            throw new IllegalArgumentException("exceeded value length: " + value);
        }

        if (key.length() > MAX_LEN_KEY) {
            throw new IllegalArgumentException("exceeded key length: " + key);
        }

        SemperDao<AppPreference> appPreferenceDao = DaoManager.getAppPreferenceDao();

        try {
            AppPreference preference;
            QueryBuilder<AppPreference, Integer> queryBuilder = appPreferenceDao.queryBuilder();
            queryBuilder.where().eq("key", key);
            preference = queryBuilder.queryForFirst();

            if (preference != null) {
                // check existing
                if ((preference.getValue() == null) || (!preference.getValue().equals(value))) {
                    preference.setValue(value);

                    final int changedRows = appPreferenceDao.update(preference);

                    // Zero updated rows is only logged; the method carries on.
                    if (changedRows == 0) {
                        LOG.w("Strange! No rows were changed on setPreferenceString() for key " + key);
                    }
                }
            } else {
                // completely new preference string
                preference = new AppPreference();
                preference.setKey(key);
                preference.setValue(value);
                appPreferenceDao.create(preference);
            }

            LOG.v(key + "  ==  " + value);

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    public synchronized static void  setPreferenceString(DYN_Preference key, String value, ProxyPreferences accessRestrictionHelper) {
        setPreferenceString(key.name() + "_770", value, accessRestrictionHelper);
    }

    /**
     * String concatenation gives the decimal text, for example 42 becomes "42", under the suffixed
     * DYN key.
     */
    public synchronized static void setPreferenceLong(DYN_Preference key, long value, ProxyPreferences accessRestrictionHelper) {
        setPreferenceString(key.name() + "_770", "" + value, accessRestrictionHelper);
    }

    public static void setPreferenceDouble(APP_PREFERENCE key, Double value, ProxyPreferences accessRestrictionHelper) {
        // Double.toString(0.5) gives "0.5", which Double.parseDouble in getPreferenceDouble reads
        // back to the same value.
        setPreferenceString(key, value == null ? null : Double.toString(value), accessRestrictionHelper);
    }

    public static void setPreferenceFloat(APP_PREFERENCE key, Float value, ProxyPreferences accessRestrictionHelper) {
        setPreferenceString(key, value == null ? null : Float.toString(value), accessRestrictionHelper);
    }

    public static void setPreferenceInt(APP_PREFERENCE key, Integer value, ProxyPreferences accessRestrictionHelper) {
        setPreferenceString(key, value == null ? null : Integer.toString(value), accessRestrictionHelper);
    }

    public static void setPreferenceLong(APP_PREFERENCE key, Long value, ProxyPreferences accessRestrictionHelper) {
        setPreferenceString(key, value == null ? null : Long.toString(value), accessRestrictionHelper);
    }

}
