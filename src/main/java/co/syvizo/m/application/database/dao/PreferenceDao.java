/*
 * Persists app preferences as string key/value rows in one ORMLite table, keyed by the
 * APP_PREFERENCE constant's name. Typed setters turn values into strings and, except for the
 * boolean setter, route through setPreferenceString; every write ends in storePreferenceInDb,
 * which enforces length limits and inserts or updates the row. Typed getters parse the strings
 * back. The boolean getter uses this class's own string lookup, while the double, float, integer
 * and long getters read through ProxyPreferences. An unset or unparsable value yields the caller's
 * default, and database errors are reported but never thrown.
 */
package co.syvizo.m.application.database.dao;

import co.syvizo.m.application.bugtracking.exceptions.EarlyAccessException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.exceptions.DatabaseInconsistentException;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.DevelopmentUtils;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

public final class PreferenceDao {

    /**
     * Both limits count Java string characters. storePreferenceInDb throws when a value is longer
     * than 1024 characters or a key name longer than 48.
     */
    private static final int MAX_LEN_VALUE = 1024;
    private static final int MAX_LEN_KEY = 48;
    private static final LLog LOG = LLogImpl.getLogger(PreferenceDao.class, true);
    /**
     * Caches only positive results of hasPreferencePresent. delete() removes the entry for its
     * key.
     */
    private static final HashSet<APP_PREFERENCE> preferencesPresent = new HashSet<APP_PREFERENCE>();

    private PreferenceDao() {
        // no instance
    }

    public static void delete(APP_PREFERENCE key) {
        try {
            DeleteBuilder<AppPreference, Integer> deleteBuilder = DaoManager.getAppPreferenceDao().deleteBuilder();
            deleteBuilder.where().eq("key", key);
            deleteBuilder.delete();
            // The cache entry is dropped only after the delete succeeds; on SQLException the rows
            // and any cached presence both stay.
            preferencesPresent.remove(key);
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }


    public static boolean getPreferenceBoolean(APP_PREFERENCE key, boolean defaultValue) {
        // Reads the raw text through this class's own lookup, not through ProxyPreferences as the
        // other typed getters do.
        String valueStr = getPreferenceString(key, null);
        if (valueStr == null) {
            return defaultValue;
        } else {
            try {
                // Boolean.parseBoolean gives true only for "true" in any letter case. Any other
                // stored text, such as "1" or "yes", reads as false rather than as the default.
                boolean parsedBoolean = Boolean.parseBoolean(valueStr);
                LOG.v("getPreferenceBoolean( " + key.name() + " ) == " + parsedBoolean);
                return parsedBoolean;
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
            return defaultValue;
        }
    }

    public static double getPreferenceDouble(APP_PREFERENCE key, double defaultValue) {
        // A null from ProxyPreferences means the key is unset and returns the default. Text that
        // fails to parse is reported and also falls back to the default.
        String valueStr = ProxyPreferences.getPreferenceString(key);
        if (valueStr == null) {
            return defaultValue;
        } else {
            try {
                return Double.parseDouble(valueStr);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
            return defaultValue;
        }
    }

    public static float getPreferenceFloat(APP_PREFERENCE key, float defaultValue) {
        String valueStr = ProxyPreferences.getPreferenceString(key);
        if (valueStr == null) {
            LOG.v("getPreferenceFloat( " + key.name() + " ) NOT SET, returning default == " + defaultValue);
            return defaultValue;
        } else {
            try {
                return Float.parseFloat(valueStr);
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
            return defaultValue;
        }
    }

    /**
     * Unset or unparsable values read as 0.
     */
    public static int getPreferenceInteger(APP_PREFERENCE key) {
        return getPreferenceInteger(key, 0);
    }

    public static int getPreferenceInteger(APP_PREFERENCE key,
                                           int defaultValue) {

        String value = ProxyPreferences.getPreferenceString(key);
        if (value == null) {
            LOG.v("getPreferenceInteger( " + key.name() + " ) NOT SET, returning default == " + defaultValue);
            return defaultValue;
        } else {

            try {
                // For example, "42" gives 42, while "42.0" or a number beyond the int range throws
                // NumberFormatException, so the default is returned.
                Integer retInt = Integer.parseInt(value);
                LOG.v("getPreferenceInteger( " + key.name() + " ) == " + retInt);
                return retInt;
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }

            return defaultValue;
        }
    }

    /**
     * Unset or unparsable values read as 0.
     */
    public static long getPreferenceLong(APP_PREFERENCE key) {
        return getPreferenceLong(key, 0);
    }

    public static long getPreferenceLong(APP_PREFERENCE key, long defaultValue) {
        String valueStr = ProxyPreferences.getPreferenceString(key);
        if (valueStr == null) {
            LOG.v("getPreferenceLong( " + key.name() + " ) NOT SET, returning default == " + defaultValue);
            return defaultValue;
        } else {
            try {
                long longValue = Long.parseLong(valueStr);
                LOG.v("getPreferenceLong( " + key.name() + " ) == " + longValue);
                return longValue;
            } catch (NumberFormatException e) {
                ExceptionHandler.logAndSendException(e);
            }
            return defaultValue;
        }
    }

    public static String getPreferenceString(APP_PREFERENCE key, String defaultValue) {
        return getPreferenceString(key.name(), defaultValue);
    }

    private static String getPreferenceString(String key, String defaultValue) {

        // Early access is only reported; the query below still runs.
        if(DbSingleton.isNotReady()) {
            ExceptionHandler.logAndSendException(new EarlyAccessException());
        }

        String result = defaultValue;
        DevelopmentUtils.penaltyDbWait(false);
        try {

            List<AppPreference> results = DaoManager.getAppPreferenceDao()
                    .queryBuilder().where().eq("key", key).query();
            // With duplicate rows the default is kept. For example, two rows for one key return
            // defaultValue after the report, because a value is read only when exactly one row
            // matches.
            if (results.size() > 1) {
                ExceptionHandler.logAndSendException(new DatabaseInconsistentException(key + " can be found " + results.size() + " times in the DB. Should just be one!"));

            }

            if (results.size() == 1) {
                result = results.get(0).getValue();
            }

        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
        LOG.d("GET | " + key + "  ==  " + result);
        return result;
    }

    /**
     * Find out whether a preference is really persisted.
     *
     *
     * @param aPreference The said {@link APP_PREFERENCE}
     * @return True if persist, false otherwise
     */
    public static boolean hasPreferencePresent(APP_PREFERENCE aPreference) {
        // The cache holds only keys found present, so a miss always asks the database, and a key
        // stored after a negative answer is found on the next call.
        if (preferencesPresent.contains(aPreference)) {
            return true;
        }

        DevelopmentUtils.penaltyDbWait(false);
        boolean result = false;

        try {
            AppPreference results = DaoManager.getAppPreferenceDao()
                    .queryBuilder()
                    .where()
                    .eq("key", aPreference.name())
                    .queryForFirst();

            // A row counts as present even when its stored value is null, although the typed
            // getters return their default for it.
            if(results != null) { result = true; }
            LOG.v("HAS | " + aPreference + "  ==  " + result);

            if (result) {
                preferencesPresent.add(aPreference);
            }

            return result;
        }

        catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    public static void setPreferenceBoolean(APP_PREFERENCE key, Boolean value) {
        LOG.d("setPreferenceBoolean( " + key.name() + " , " + value + " )");
        String stringVal = null;
        // A null value is stored as a null column value, so the key stays present while the
        // getters return their default.
        if (value != null) {
            stringVal = Boolean.toString(value);
        }
        // Calls storePreferenceInDb directly, with its own log line, instead of going through
        // setPreferenceString.
        storePreferenceInDb(key.name(), stringVal, key);
    }

    public static void setPreferenceDouble(APP_PREFERENCE key, Double value) {
        String stringVal = null;
        if (value != null) {
            stringVal = Double.toString(value);
        }
        setPreferenceString(key, stringVal);
    }

    public static void setPreferenceFloat(APP_PREFERENCE fullscreenOffset, Float value) {
        String stringVal = null;
        if (value != null) {
            stringVal = Float.toString(value);
        }
        setPreferenceString(fullscreenOffset, stringVal);
    }

    public static void setPreferenceInt(APP_PREFERENCE selectedGrid, Integer value) {
        String stringVal = null;
        if (value != null) {
            stringVal = Integer.toString(value);
        }
        setPreferenceString(selectedGrid, stringVal);
    }

    public static void setPreferenceLong(APP_PREFERENCE key, Long value) {
        String stringVal = null;
        if (value != null) {
            stringVal = Long.toString(value);
        }
        setPreferenceString(key, stringVal);
    }

    public static void setPreferenceString(APP_PREFERENCE key,
                                                       String value) {
        String keyName = key.name();
        LOG.d("storePreferenceInDb( " + key.name() + " , " + value + " )");
        storePreferenceInDb(keyName, value, key);
    }

    /**
     * Length limits throw IllegalArgumentException to the caller, while database errors are only
     * reported. The lookup and the create below run in one database transaction, so they cannot
     * interleave with other writes; no Java lock is held while waiting for the database, which
     * another thread's transaction that reads or writes a preference would otherwise deadlock.
     */
    private static void storePreferenceInDb(final String keyStr, final String valueStr, APP_PREFERENCE key) {
        if(DbSingleton.isNotReady()) {
            ExceptionHandler.logAndSendException(new EarlyAccessException());
        }
        // Both limits are checked before any database work, so an oversized key or value throws
        // without changing the table. A null value is exempt from the value limit.
        if (valueStr != null) {
            if (valueStr.length() > MAX_LEN_VALUE) {
                throw new IllegalArgumentException("exceeded value length: " + valueStr);
            }
        }
        if (keyStr.length() > MAX_LEN_KEY) {
            throw new IllegalArgumentException("exceeded key length: " + keyStr);
        }
        DevelopmentUtils.penaltyDbWait(true);
        final SemperDao<AppPreference> dao = DaoManager.getAppPreferenceDao();
        try {
            dao.callBatchTasks(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    /*
                     * Check whether value already exists in DB
                     */
                    AppPreference existsPreference = dao.queryBuilder().where().eq("key", keyStr).queryForFirst();
                    // For an existing row, the value is written only if it differs. For example,
                    // storing "5" over "5" writes nothing, while storing null over "5", or any
                    // value over null, updates the row. A stored null is rewritten even when the
                    // new value is also null.
                    if (existsPreference != null) {
                        // we have this key already - do we need to update the value?
                        // (did the value change?)
                        if ((existsPreference.getValue() == null)
                                || !existsPreference.getValue().equals(valueStr)) {
                            // update value
                            existsPreference.setValue(valueStr);
                            int changes = dao.update(existsPreference);
                            // A zero count is only logged; it is neither reported nor retried.
                            if (changes == 0) {
                                LOG.e("No rows were changed on storePreferenceInDb() for key " + keyStr);
                            }
                        }
                    } else {
                        // create new entry
                        AppPreference entry = new AppPreference();
                        entry.setKey(keyStr);
                        entry.setValue(valueStr);
                        dao.create(entry);
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // Errors inside the batch, including a failed create or update, are reported and
            // swallowed, so the setters never see them.
            ExceptionHandler.logAndSendException(e);
        }
    }

}
