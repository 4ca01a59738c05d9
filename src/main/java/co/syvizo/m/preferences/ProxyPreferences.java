/*
 * Static front for app settings: typed getters and setters keyed by APP_PREFERENCE pass straight
 * to PreferenceDao, and helpers built on them count values and measure time since the app's first
 * start. All lifetime methods go through getAppFirstStartTimeMillis, which records the current
 * time if FIRST_START is missing. The increment methods and the DYN_Preference methods check
 * DbSingleton first and report an EarlyAccessException instead of touching the database when it
 * isn't ready. Dynamic preferences are read and written as AppPreference rows through the DAO's
 * query builder, under keys that end in a version number.
 */
package co.syvizo.m.preferences;

import co.syvizo.m.application.bugtracking.exceptions.EarlyAccessException;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.DbSingleton;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.dao.PreferenceDao;
import co.syvizo.m.application.database.model.AppPreference;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.Duration;
import co.syvizo.m.application.util.TimeValueUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class handles all functions the app wants to save in a stateless manner
 */
public class ProxyPreferences {

    private static LLog LOG = LLogImpl.getLogger(ProxyPreferences.class, true);

    /**
     * Only static methods are used, so the class is never instantiated.
     */
    private ProxyPreferences() { }

    /**
     * Removes the stored entry through PreferenceDao.delete.
     */
    public static void clearPreference(APP_PREFERENCE appPreference) {
        PreferenceDao.delete(appPreference);
    }

    /**
     * Returns time in milliseconds at which the app's first start was detected.
     * If the preference is not set yet it will be set to now (or the earliest point in time
     * possible now)
     */
    public static long getAppFirstStartTimeMillis() {
        // A missing value is reported as an error and then stored as now, so later calls return
        // that fixed start instead of a moving one.
        if (hasPreferencePresent(APP_PREFERENCE.FIRST_START)) {
            return (Long) getPreferenceLong(APP_PREFERENCE.FIRST_START);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException(APP_PREFERENCE.FIRST_START + " has to be set!"));
            setPreferenceLong(APP_PREFERENCE.FIRST_START, System.currentTimeMillis());
            return System.currentTimeMillis();
        }
    }

    /**
     * Returns the time difference between the app's first start and now in a convenient object.
     */
    public static Duration getAppLifetime() {
        long appLifetimeMillis = getAppLifetimeMillis();
        Duration appLifetime = Duration.fromMillis(appLifetimeMillis);
        // The Duration built from the millisecond count also gets the same count through
        // setExactValue.
        appLifetime.setExactValue(appLifetimeMillis);
        LOG.v("getAppLifetime() == " + appLifetime);
        return appLifetime;
    }

    public static int getAppLifetimeDays() {
        final long appLifetimeMillis = getAppLifetimeMillis();
        return TimeValueUtils.inFullDays(appLifetimeMillis);
    }

    public static long getAppLifetimeMillis() {
        // Side effect: if FIRST_START is missing, this stores it, so the first call returns
        // roughly 0.
        return System.currentTimeMillis() - getAppFirstStartTimeMillis();
    }

    public static long getHoursSinceInstall() {
        return TimeValueUtils.inFullHours(getAppLifetimeMillis());
    }

    public static boolean getPreferenceBoolean(APP_PREFERENCE appPreference, boolean defaultValue) {
        return PreferenceDao.getPreferenceBoolean(appPreference, defaultValue);
    }

    public static double getPreferenceDouble(APP_PREFERENCE appPreference, double defaultValue) {
        return PreferenceDao.getPreferenceDouble(appPreference, defaultValue);
    }

    public static float getPreferenceFloat(APP_PREFERENCE appPreference, float defaultValue) {
        return PreferenceDao.getPreferenceFloat(appPreference, defaultValue);
    }

    /**
     * A missing value reads as 0.
     */
    public static int getPreferenceInteger(APP_PREFERENCE appPreference) {
        return PreferenceDao.getPreferenceInteger(appPreference, 0);
    }

    public static Integer getPreferenceInteger(APP_PREFERENCE appPreference, int defaultValue) {
        return (Integer) PreferenceDao.getPreferenceInteger(appPreference, defaultValue);
    }

    /**
     * A missing value reads as 0L.
     */
    public static Long getPreferenceLong(APP_PREFERENCE appPreference) {
        return PreferenceDao.getPreferenceLong(appPreference, 0L);
    }

    public static Long getPreferenceLong(APP_PREFERENCE appPreference, Long defaultValue) {
        // The default is unboxed, so a null default throws NullPointerException.
        return (Long) PreferenceDao.getPreferenceLong(appPreference, defaultValue.longValue());
    }

    public static String getPreferenceString(APP_PREFERENCE appPreference) {
        // A missing value reads as null.
        return PreferenceDao.getPreferenceString(appPreference, null);
    }


    public static String getPreferenceString(APP_PREFERENCE appPreference, String defaultValue) {
        return PreferenceDao.getPreferenceString(appPreference, defaultValue);
    }

    /**
     * Gives a readable value for display: the stored raw string converted by the preference's
     * prefType, or the literal NOT_SET when nothing is stored.
     */
    public static String getValueAsString(APP_PREFERENCE appPreference) {
        String result = "";

        if (hasPreferencePresent(appPreference)) {
            String rawValue = getPreferenceString(appPreference);
            result = appPreference.prefType.fromValue(rawValue);
        } else {
            result = "NOT_SET";
        }

        return result;
    }

    public static boolean hasAppFirstStartTimeMillis() {
        return hasPreferencePresent(APP_PREFERENCE.FIRST_START);
    }

    public static Boolean hasPreferenceNotPresent(APP_PREFERENCE appPreference) {
        return !hasPreferencePresent(appPreference);
    }

    public static Boolean hasPreferencePresent(APP_PREFERENCE appPreference) {
        return PreferenceDao.hasPreferencePresent(appPreference);
    }

    public static void incIntPreference(APP_PREFERENCE appPreference) {
        incIntPreference(appPreference, 1);
    }

    /**
     * Read, add, write: a missing value counts as 0, so the first increment by 1 stores 1. Nothing
     * is written when the database isn't ready.
     */
    public static void incIntPreference(APP_PREFERENCE appPreference, int increment) {
        if (DbSingleton.isReady()) {
            int current = getPreferenceInteger(appPreference, 0);
            setPreferenceInt(appPreference, current + increment);
        } else {
            ExceptionHandler.logAndSendException(new EarlyAccessException(appPreference.name()));
        }
    }

    public static long incLongPreference(APP_PREFERENCE appPreference) {
        return incLongPreference(appPreference, 1L);
    }

    /**
     * Returns the new value; for example, a stored 4 plus 1 writes and returns 5. When the
     * database isn't ready it returns 0 and writes nothing.
     */
    public static long incLongPreference(APP_PREFERENCE appPreference, long increment) {
        if (DbSingleton.isReady()) {
            long current = getPreferenceLong(appPreference, Long.valueOf(0L));
            long result = current + increment;
            setPreferenceLong(appPreference, result);
            return current + increment;
        } else {
            ExceptionHandler.logAndSendException(new EarlyAccessException(appPreference.name()));
            return 0;
        }
    }

    public static void setPreferenceBoolean(APP_PREFERENCE appPreference, boolean value) {
        PreferenceDao.setPreferenceBoolean(appPreference, value);
    }

    public static void setPreferenceDouble(APP_PREFERENCE appPreference, double value) {
        PreferenceDao.setPreferenceDouble(appPreference, value);
    }

    public static void setPreferenceFloat(APP_PREFERENCE appPreference, float value) {
        PreferenceDao.setPreferenceFloat(appPreference, value);
    }

    public static void setPreferenceInt(APP_PREFERENCE appPreference, int value) {
        PreferenceDao.setPreferenceInt(appPreference, value);
    }

    public static void setPreferenceLong(APP_PREFERENCE appPreference, long value) {
        PreferenceDao.setPreferenceLong(appPreference, value);
    }

    /**
     * Stores the value exactly like the two-argument overload, plus a verbose log line through the
     * caller's logger.
     */
    public static void setPreferenceLong(APP_PREFERENCE appPreference, long value, LLog logger) {
        String formattedTimestamp = "";
        // Values this large are likely timestamps, so log them as a date too
        if (value > 946749438000L) {
            formattedTimestamp = " | Possible timestamp " + TimeValueUtils.getForTimestamp_ShortDateTimeString(value);
        }
        logger.v("setPreferenceLong ( " + appPreference + " ) = " + value + formattedTimestamp);
        setPreferenceLong(appPreference, value);
    }

    public static void setPreferenceString(APP_PREFERENCE appPreference, String value) {
        PreferenceDao.setPreferenceString(appPreference, value);
    }

    /**
     * Stores the current time in milliseconds as a long, readable with getPreferenceLong.
     */
    public static void setPreferenceToNow(APP_PREFERENCE appPreference) {
        long value = System.currentTimeMillis();
        PreferenceDao.setPreferenceLong(appPreference, value);
    }

    // ======================================== Dynamic Preferences ======================================== //

    /**
     * A dynamic preference is stored once per app version, under its name, "_" and the version,
     * e.g. DYN_VersionHistory_900.
     */
    private static final int DYN_VERSION = 900;

    /**
     * Key for the current version; every dynamic read and write in this class uses it.
     */
    private static String dynKey(DYN_Preference dynPreference) {
        return dynPreference.name() + "_" + DYN_VERSION;
    }

    /**
     * Looks only at the current version's key, so rows stored under other version suffixes don't
     * count. Returns false when the database isn't ready or the query fails.
     */
    public static boolean hasPreferencePresent(DYN_Preference dynPreference) {
        if (DbSingleton.isNotReady()) {
            ExceptionHandler.logAndSendException(new EarlyAccessException());
            return false;
        }
        try {
            return DaoManager.getAppPreferenceDao().queryBuilder().where().eq(AppPreference.KEY, dynKey(dynPreference)).queryForFirst() != null;
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
            return false;
        }
    }

    /**
     * The versions a dynamic preference was stored for, in ascending order.
     */
    public static ArrayList<Integer> getDynamicPreferenceInventory(DYN_Preference dynPreference) {
        ArrayList<Integer> versions = new ArrayList<>();
        if (DbSingleton.isNotReady()) {
            ExceptionHandler.logAndSendException(new EarlyAccessException());
            return versions;
        }
        // Rows whose key starts with the name and "_" are fetched, and the rest of each key is
        // parsed as a version; for example, key X_900 with prefix X_ yields 900.
        String prefix = dynPreference.name() + "_";
        try {
            List<AppPreference> preferences = DaoManager.getAppPreferenceDao().queryBuilder().where().like(AppPreference.KEY, prefix + "%").query();
            for (AppPreference preference : preferences) {
                try {
                    // A key whose remainder is not an integer is reported and skipped, so the list
                    // holds only parsed versions.
                    versions.add(Integer.parseInt(preference.getKey().substring(prefix.length())));
                } catch (NumberFormatException e) {
                    ExceptionHandler.logAndSendException(e);
                }
            }
        } catch (SQLException e) {
            // The query fails before any version is added, so an empty list is returned.
            ExceptionHandler.logAndSendException(e);
        }
        Collections.sort(versions);
        return versions;
    }

    /**
     * Creates the row for the current version's key when none exists, otherwise updates the value
     * of the first match. An unready database or an SQL failure is reported, and nothing is
     * thrown.
     */
    public static void setPreferenceString(DYN_Preference dynPreference, String value) {
        if (DbSingleton.isNotReady()) {
            ExceptionHandler.logAndSendException(new EarlyAccessException());
            return;
        }
        try {
            AppPreference preference = DaoManager.getAppPreferenceDao().queryBuilder().where().eq(AppPreference.KEY, dynKey(dynPreference)).queryForFirst();
            if (preference == null) {
                preference = new AppPreference();
                preference.setKey(dynKey(dynPreference));
                preference.setValue(value);
                DaoManager.getAppPreferenceDao().create(preference);
            } else {
                preference.setValue(value);
                DaoManager.getAppPreferenceDao().update(preference);
            }
        } catch (SQLException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }
}
