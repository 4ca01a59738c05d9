package co.syvizo.database.dao;

import co.syvizo.constants.ConstantsSync;
import co.syvizo.database.model.AppPreference;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.DYN_Preference;
import co.syvizo.modules.preferences.EXCEPTION_Preference;
import co.syvizo.modules.preferences.ProxyPreferences;
import co.syvizo.modules.synchronization.SyncEntityType;
import co.syvizo.modules.synchronization.exceptions.RawApiValidationError;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static helpers over the AppPreference table, where every value is stored as text under a string
 * key. Readers log SQL and parse failures and return a fallback instead of throwing.
 */
public final class PreferenceDao {

    private static final int MAX_LEN_VALUE = ConstantsSync.SyncLimit_PREFERENCE_MAX_LEN_VALUE;
    private static final int MAX_LEN_KEY = ConstantsSync.SyncLimit_PREFERENCE_MAX_LEN_KEY;

    private PreferenceDao() {
    }

    /**
     * Returns "" when the preference passes. Any other text is a report for the caller. A null
     * argument fails the instanceof test and yields "WRONG_OBJECT_TYPE: null".
     */
    public static String runPreSyncValidation(Object object) {
        if (object instanceof AppPreference) {
            return executePreSyncValidation((AppPreference) object);
        } else {
            return "WRONG_OBJECT_TYPE: " + object;
        }
    }

    private static String executePreSyncValidation(AppPreference preference) {

        if(preference == null) {
            return "ERROR_NULL";
        } else if(preference.getKey() == null) {
            return "ERROR_KeyNull";
        }

        // An overlong key is only reported. The key is not changed, and the method still returns
        // "" unless the value is also too long.
        if(preference.getKey().length() > MAX_LEN_KEY) {
            ExceptionHandler.logAndSendException(new RawApiValidationError(SyncEntityType.AppPreferences, "KeyLen"));
        }

        // A null value always passes the length check.
        if(preference.getValue() != null && preference.getValue().length() > MAX_LEN_VALUE) {
            ExceptionHandler.logAndSendException(new RawApiValidationError(SyncEntityType.AppPreferences, "ValueLen for " + preference.getKey()));

            //Shrink content to the allowed length, keeping its end
            String oldContent = preference.getValue();
            // With a limit of 5, "abcdefgh" (length 8) becomes substring(3), which is "defgh".
            String newContent = oldContent.substring(oldContent.length() - MAX_LEN_VALUE);

            preference.setValue(newContent);
            // The shortened value is written back before returning, so the stored row and the data
            // sent in the sync agree. The report ends in " | " so that several reports can be
            // concatenated.
            DaoManager.getAppPreferenceDao().update(preference);
            return SyncEntityType.AppPreferences + "_ValueLen_" + preference.getKey() + " | ";
        }

        return "";
    }


    /**
     * @param key                        preferenceId
     * @param defaultValue               the value which is returned, if no other value in the database is found
     * @param accessRestrictionsClass fake param for protecting local access. only property objects can get this object
     * @return the value in the preferences with the preferenceId, if no value is found, return the param defaultValue
     */
    public static Boolean getPreferenceBoolean(APP_PREFERENCE key, Boolean defaultValue, ProxyPreferences accessRestrictionsClass) {
        // The (key, null) call binds to the two-argument overload. That overload returns null both
        // when the row is missing and when the query fails.
        String prefValue = getPreferenceString(key, null);

        if (prefValue != null) {
            // parseBoolean never rejects input. Any text other than "true" (ignoring case) reads
            // as false, so a stored value always replaces defaultValue.
            try {
                defaultValue = Boolean.parseBoolean(prefValue);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }
        return defaultValue;
    }

    /**
     * @param key                        preferenceId
     * @param defaultValue               the value which is returned, if no other value in the database is found
     * @param accessRestrictionsClass fake param for protecting local access. only property objects can get this object
     * @return the value in the preferences with the preferenceId, if no value is found, return the param defaultValue
     */
    public static synchronized String getPreferenceString(APP_PREFERENCE key, String defaultValue, ProxyPreferences accessRestrictionsClass) {
        String result = defaultValue;
        try {
            // The first row with this enum name wins. A row whose stored value is null returns
            // null, not defaultValue.
            AppPreference preference = DaoManager.getAppPreferenceDao().queryBuilder().where().eq("key", key.name()).queryForFirst();

            if (preference != null) {
                result = preference.getValue();
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    public static synchronized String getPreferenceString(String key, String defaultValue, ProxyPreferences accessRestrictionsClass) {
        // This method shares the class lock with the synchronized setters, so it cannot read while
        // an upsert from this class is in progress. As above, a stored null overrides
        // defaultValue.
        String result = defaultValue;
        try {
            AppPreference preference = DaoManager.getAppPreferenceDao().queryBuilder().where().eq("key", key).queryForFirst();

            if (preference != null) {
                result = preference.getValue();
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }

        return result;
    }

    /**
     * @param key                        preferenceId
     * @param accessLimitClass fake param for protecting local access. only property objects can get this object
     * @return the value in the preferences with the id, if no value is found return null
     */
    public static String getPreferenceString(APP_PREFERENCE key, ProxyPreferences accessLimitClass) {
        // Null here means the key is missing, the stored value is null, or the query failed.
        // Callers cannot tell these cases apart.
        try {
            AppPreference preference = DaoManager.getAppPreferenceDao().queryBuilder().where().eq("key", key.name()).queryForFirst();
            if (preference != null) {
                return preference.getValue();
            } else {
                return null;
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return null;
        }
    }


    public static ArrayList<String> getDynamicPreferenceList(DYN_Preference dynamicPrefNames) {
        String prefName = dynamicPrefNames.name();
        // In LIKE, '_' matches any single character. The pattern therefore matches the name
        // followed by any character and then anything.
        String likeSearch = prefName + "_%";

        try {
            ArrayList<String> resultList = new ArrayList<String>();
            List<AppPreference> querryResult = DaoManager.getAppPreferenceDao().queryBuilder().where().like("key", likeSearch).query();

            if (querryResult != null) {
                // Keys are compared as strings, so "NAME_10" sorts before "NAME_9".
                Collections.sort(querryResult, new Comparator<AppPreference>() {
                    @Override
                    public int compare(AppPreference lhs, AppPreference rhs) {
                        return lhs.getKey().compareTo(rhs.getKey());
                    }
                });

                for (AppPreference elem : querryResult) {
                    // Stored null values are added as null entries.
                    resultList.add(elem.getValue());
                }
            } else {
                resultList = new ArrayList<String>();
            }

            return resultList;
        } catch (SQLException e) {
            // A failed query gives an empty list, the same result as no matching keys.
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<String>();
        }
    }

    public static ArrayList<Integer> getDynamicPreferenceInventory(DYN_Preference dynamicPrefNames) {
        String prefName = dynamicPrefNames.name();
        String likeSearch = prefName + "_%";
        // Each key's text after this prefix is parsed as an integer. For example, "NAME_17" gives
        // 17.
        String prefixForVersion = prefName + "_";

        try {
            ArrayList<Integer> resultList = new ArrayList<Integer>();
            List<AppPreference> querryResult = DaoManager.getAppPreferenceDao().queryBuilder().where().like("key", likeSearch).query();

            if (querryResult != null) {

                //Order by Key
                Collections.sort(querryResult, new Comparator<AppPreference>() {
                    @Override
                    public int compare(AppPreference lhs, AppPreference rhs) {
                        return lhs.getKey().compareTo(rhs.getKey());
                    }
                });

                for (AppPreference elem : querryResult) {
                    String keyFull = elem.getKey();
                    Integer wasForVersion = 0;
                    try {
                        // A suffix that cannot be parsed is logged and recorded as 0. The list
                        // therefore always has one entry per matching row.
                        wasForVersion = Integer.valueOf(keyFull.substring(prefixForVersion.length()));
                    } catch (Exception e) {
                        ExceptionHandler.logAndSendException(e);
                    }
                    resultList.add(wasForVersion);
                }

            } else {
                resultList = new ArrayList<Integer>();
            }

            return resultList;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return new ArrayList<Integer>();
        }
    }

    public static boolean hasPreferenceSet(APP_PREFERENCE key) {
        try {
            // Only the row's existence is checked. A row holding a null value still counts as set.
            AppPreference AppPrefObject = DaoManager.getAppPreferenceDao().queryBuilder().where().eq("key", key.name()).queryForFirst();

            if (AppPrefObject != null) {
                return true;
            } else {
                return false;
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    public static boolean hasPreferenceSet(DYN_Preference dynamicKey) {
        try {
            // This must be the same suffix that setPreferenceString(DYN_Preference, ...) appends.
            // Otherwise a written value would never be found here.
            String dummyKeyToCheck = dynamicKey.name() + "_522";
            AppPreference preferenceObject = DaoManager.getAppPreferenceDao().queryBuilder().where().eq("key", dummyKeyToCheck).queryForFirst();

            if (preferenceObject != null) {
                return true;
            } else {
                return false;
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    /**
     * Keeps exception preferences apart from APP_PREFERENCE names in the same table.
     * setPreferenceLong, getExceptionPreference and hasPreferenceSet(EXCEPTION_Preference) must
     * all use this prefix.
     */
    private static final String PREFIX_ExceptionPreference = "ExPref_";

    public static boolean hasPreferenceSet(EXCEPTION_Preference key) {
        try {
            String dummyKeyToCheck = PREFIX_ExceptionPreference + key.name();
            AppPreference preferenceObject = DaoManager.getAppPreferenceDao().queryBuilder().where().eq("key", dummyKeyToCheck).queryForFirst();

            if (preferenceObject != null) {
                return true;
            } else {
                return false;
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }


    public static void setPreferenceLong(EXCEPTION_Preference key, Long value, ProxyPreferences accessRestrictionsClass) {
        // A null value still creates or keeps the row, so hasPreferenceSet keeps returning true.
        String stringValue = value == null ? null : Long.toString(value);
        String stringKey = PREFIX_ExceptionPreference + key.name();
        setPreferenceString(stringKey, stringValue, accessRestrictionsClass);
    }

    /**
     * get a Long-Value from the database
     *
     * @param key                        The preferenceId
     * @param accessLimitClass the Proxy-Class can only be used from certain classes, the restriction is already in the ProxyPreferences class
     * @return the long-value of the key from the preference in the database. If not present return 0
     */
    public static Long getExceptionPreference(EXCEPTION_Preference key, ProxyPreferences accessLimitClass) {
        String stringKey = PREFIX_ExceptionPreference + key.name();
        // A missing or unparsable value reads as 0.
        return getPreferenceLong(stringKey, 0l, accessLimitClass);
    }

    /**
     * See description of getPreferenceDouble(APP_PREFERENCE key, Double defaultValue, ProxyPreferences accessLimitClass)
     */
    public static Double getPreferenceDouble(APP_PREFERENCE key, ProxyPreferences accessLimitClass) {
        return getPreferenceDouble(key, 0.0d, accessLimitClass);
    }

    /**
     * Gets the double preference from database, or defaultValue if it is missing or cannot be parsed.
     */
    public static Double getPreferenceDouble(APP_PREFERENCE key, Double defaultValue, ProxyPreferences accessLimitClass) {
        String prefString = ProxyPreferences.getPreferenceString(key);

        if (prefString != null) {

            try {
                // parseDouble also accepts "NaN", "Infinity" and surrounding whitespace. Other bad
                // text is logged and defaultValue is returned, which may be null if the caller
                // passed null.
                defaultValue = Double.parseDouble(prefString);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return defaultValue;
    }


    /**
     * See description of getPreferenceFloat(APP_PREFERENCE key, Float defaultValue, ProxyPreferences accessLimitClass)
     */
    public static Float getPreferenceFloat(APP_PREFERENCE key, ProxyPreferences accessLimitClass) {
        return getPreferenceFloat(key, 0f, accessLimitClass);
    }


    /**
     * Gets the float preference from database, or defaultValue if it is missing or cannot be parsed. Parameter
     * accessLimitClass is for protecting for local preferences. Only PropertyPreferences can use this value.
     */
    public static Float getPreferenceFloat(APP_PREFERENCE key, Float defaultValue, ProxyPreferences accessLimitClass) {
        String prefString = ProxyPreferences.getPreferenceString(key);

        if (prefString != null) {

            try {
                defaultValue = Float.parseFloat(prefString);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return defaultValue;
    }

    /**
     * See description of getPreferenceInteger(APP_PREFERENCE key, Integer defaultValue, ProxyPreferences accessLimitClass) !
     */
    public static Integer getPreferenceInteger(APP_PREFERENCE key, ProxyPreferences accessLimitClass) {
        // The literal 0 binds to the int overload, because that match needs no boxing. The int
        // result is boxed on return.
        return getPreferenceInteger(key, 0, accessLimitClass);
    }

    /**
     * gets the given preference with the defaultValue if it is not found
     *
     * @param key             Preference to get
     * @param defaultValue    Return value if preference was not found
     * @param accessLimitClass Access control for preferences
     * @return The Integer-value of the preference
     */
    public static Integer getPreferenceInteger(APP_PREFERENCE key, Integer defaultValue, ProxyPreferences accessLimitClass) {
        String prefString = ProxyPreferences.getPreferenceString(key);

        if (prefString != null) {

            try {
                // Values outside the int range, such as "3000000000", fail to parse. They are
                // logged and defaultValue is returned.
                defaultValue = Integer.parseInt(prefString);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return defaultValue;
    }

    /**
     * gets an integer preference. If it is missing or parsing fails, it will return defaultValue
     *
     * @param key              The preferenceId
     * @param defaultValue     value to be returned if the preference is missing or parsing fails
     * @param accessLimitClass the ProxyPreference object can only be used within the property bookkeepers
     * @return the int-value of the preference
     */
    public static int getPreferenceInteger(APP_PREFERENCE key, int defaultValue, ProxyPreferences accessLimitClass) {
        String prefString = ProxyPreferences.getPreferenceString(key);

        if (prefString != null) {

            try {
                defaultValue = Integer.parseInt(prefString);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return defaultValue;
    }

    /**
     * See description of getPreferenceLong(APP_PREFERENCE key, Long defaultValue, ProxyPreferences accessLimitClass) !
     */
    public static Long getPreferenceLong(APP_PREFERENCE key, ProxyPreferences accessLimitClass) {
        return getPreferenceLong(key, 0l, accessLimitClass);
    }

    /**
     * get a Long-Value from the database
     *
     * @param key              The preferenceId
     * @param defaultValue     the value which is returned, if the long-value is missing or cannot be parsed from the database
     * @param accessLimitClass the Proxy-Class can only be used from certain classes, the restriction is already in the ProxyPreferences class
     * @return the long-value of the preference
     */
    public static Long getPreferenceLong(APP_PREFERENCE key, Long defaultValue, ProxyPreferences accessLimitClass) {
        String prefString = ProxyPreferences.getPreferenceString(key);

        if (prefString != null) {

            try {
                defaultValue = Long.parseLong(prefString);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return defaultValue;
    }

    private static Long getPreferenceLong(String key, Long defaultValue, ProxyPreferences accessLimitClass) {
        // The String-keyed variant, used for prefixed keys that have no enum name of their own.
        String prefString = ProxyPreferences.getPreferenceString(key);

        if (prefString != null) {

            try {
                defaultValue = Long.parseLong(prefString);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
        }

        return defaultValue;
    }

    /**
     * @param key                  preferenceId
     * @param value                a Boolean Value to write into the database
     * @param accessLimitClass the Proxy-Class can only be used from certain classes, the restriction is already in the ProxyPreferences class
     */
    public static void setPreferenceBoolean(APP_PREFERENCE key, Boolean value, ProxyPreferences accessLimitClass) {
        // "true" and "false" read back through parseBoolean unchanged.
        String stringValue = value == null ? null : Boolean.toString(value);
        setPreferenceString(key, stringValue, accessLimitClass);
    }

    public static synchronized void setPreferenceString(APP_PREFERENCE key, String value, ProxyPreferences accessRestrictionsClass)
    {
        setPreferenceString(key.name(), value, accessRestrictionsClass);
    }

    public static synchronized void setPreferenceString(DYN_Preference key, String value, ProxyPreferences accessRestrictionsClass)
    {
        // The same suffix hasPreferenceSet(DYN_Preference) looks for. The resulting key also
        // matches the pattern in getDynamicPreferenceList.
        String modifiedKey = key.name() + "_522";
        setPreferenceString(modifiedKey, value, accessRestrictionsClass);
    }

    /**
     * Upsert by key. The class lock makes the lookup and the create a single step for callers of
     * this class, so two calls for a new key do not both create a row.
     */
    private static synchronized void setPreferenceString(String key, String value, ProxyPreferences accessRestrictionsClass) {

        try {
            AppPreference preference = DaoManager.getAppPreferenceDao().queryBuilder().where().eq("key", key).queryForFirst();

            if (preference != null) {
                // When the stored value is null, the update runs even if the new value is also
                // null.
                if(preference.getValue() == null || !preference.getValue().equals(value)) {
                    preference.setValue(value);
                    DaoManager.getAppPreferenceDao().update(preference);
                }
            } else {
                // No preference found, so create new one
                AppPreference newPreference = new AppPreference();
                newPreference.setKey(key);
                newPreference.setValue(value);
                DaoManager.getAppPreferenceDao().create(newPreference);
            }
        } catch (RuntimeException e) {
            ExceptionHandler.logAndSendException(e);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * @param key                  preferenceId
     * @param value                a double value to save in the preference table
     * @param accessLimitClass the Proxy-Class can only be used from certain classes, the restriction is already in the ProxyPreferences class
     */
    public static void setPreferenceDouble(APP_PREFERENCE key, Double value, ProxyPreferences accessLimitClass) {
        String stringValue = value == null ? null : Double.toString(value);
        setPreferenceString(key, stringValue, accessLimitClass);
    }


    /**
     * set a float value into the database.
     *
     * @param key                  The preference id
     * @param value                a float value to save in the preference table
     * @param accessLimitClass the Proxy-Class can only be used from certain classes, the restriction is already in the ProxyPreferences class
     */
    public static void setPreferenceFloat(APP_PREFERENCE key, Float value, ProxyPreferences accessLimitClass) {
        String stringValue = value == null ? null : Float.toString(value);
        setPreferenceString(key, stringValue, accessLimitClass);
    }


    /**
     * @param key                  preferenceId
     * @param value                an Integer value to write into the database
     * @param accessLimitClass the Proxy-Class can only be used from certain classes, the restriction is already in the ProxyPreferences class
     */
    public static void setPreferenceInt(APP_PREFERENCE key, Integer value, ProxyPreferences accessLimitClass) {
        String stringValue = value == null ? null : Integer.toString(value);
        setPreferenceString(key, stringValue, accessLimitClass);
    }

    /**
     * @param key                  The preferenceId
     * @param value                The value to save in the db
     * @param accessLimitClass the Proxy-Class can only be used from certain classes, the restriction is already in the ProxyPreferences class
     */
    public static void setPreferenceLong(APP_PREFERENCE key, Long value, ProxyPreferences accessLimitClass) {
        String stringValue = value == null ? null : Long.toString(value);
        setPreferenceString(key, stringValue, accessLimitClass);
    }
}
