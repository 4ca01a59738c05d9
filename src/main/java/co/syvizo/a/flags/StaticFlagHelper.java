/*
 * Reads and updates persisted counter flags, stored as CustomFlag rows keyed by an integer primary
 * key and accessed through the flag DAO. Reads look up a row by id. When given a positive version
 * filter, they count the row only if its stored software version matches, and a missing row or
 * failed query counts as zero. setOrInc creates the row on first use; otherwise it increments the
 * row, updates its version if one is given, and saves it. Database exceptions are caught and
 * reported through ExceptionHandler, not thrown.
 */
package co.syvizo.a.flags;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.database.model.CustomFlag;

public class StaticFlagHelper {

    /**
     * Used as a version filter; zero or any negative value turns off version matching in getCount
     * and tryGetFlag.
     */
    public static final int NO_VERSION_FILTER = -1;
    /**
     * Returned by StaticFlagHelperAnalytics.tryGetSoftwareVersion when no flag row is found.
     */
    public static final int NO_VERSION_RETURN_VALUE = -1;
    private static final LLog LOG = LLogImpl.getLogger(StaticFlagHelper.class);

    public static boolean isNotSet(FixedFlagKey flagKey) {
        return ! isSet(flagKey);
    }

    public static boolean isSet(FixedFlagKey flagKey) {
        return getCount(flagKey) > 0;

    }

    public static long getCount(FixedFlagKey flagKey) {
        return getCount(flagKey.getPrimaryKeyValue(), NO_VERSION_FILTER);
    }

    /**
     * Example: a row with version 5 and count 3 gives 3 for filter 5 or -1, but 0 for filter 6; an
     * absent row also gives 0.
     */
    public static long getCount(int primaryKey, int softwareVersionFilter) {
        long count = 0;

        try {
            CustomFlag flag = DaoManager.getFlagDao().queryForId(primaryKey);

            if (flag != null) {
                if (softwareVersionFilter <= 0 || flag.getSoftwareVersion() == softwareVersionFilter) {
                    count = flag.getCount();
                }
            }
        } catch (Exception e) {
            // The failure is reported and swallowed, so the caller sees a count of 0, the same as
            // for an absent flag.
            ExceptionHandler.logAndSendException(e);
        }

        return count;
    }

    public static void setOrInc(FixedFlagKey flagKey) {
        setOrInc(flagKey.getPrimaryKeyValue(), NO_VERSION_FILTER);
    }

    /**
     * versionFilter is the version to record, not to match: a new row is built with it as given,
     * even -1, while an existing row changes version only when the value is positive.
     */
    public static CustomFlag setOrInc(int primaryKey, int versionFilter) {
        try {
            CustomFlag flag = DaoManager.getFlagDao().queryForId(primaryKey);

            if (flag == null) {
                DaoManager.getFlagDao().create(new CustomFlag(primaryKey, versionFilter));
            } else {
                flag.inc();

                if (versionFilter > 0) {
                    flag.updateVersionTo(versionFilter);
                }

                DaoManager.getFlagDao().update(flag);
            }

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

// ########## VERSIONING ##########

    public static boolean isSet(FixedFlagKey primaryKey, int versionFilter) {
        boolean result = false;

        long count = StaticFlagHelper.getCount(primaryKey.getPrimaryKeyValue(), versionFilter);

        // getCount returns 0 on failure, so this branch is reached only when a stored count is
        // negative; that case is logged and treated as unset.
        if (count < 0) {
            LOG.e("Error when getting flag for primary key: " + primaryKey);
        } else {
            if (count == 0) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Same check as the FixedFlagKey overload, for raw keys such as the analytics ids built by
     * DynamicFlagKey.
     */
    public static boolean isSet(int primaryKey, int versionFilter) {
        boolean result = false;

        long count = getCount(primaryKey, versionFilter);

        if (count < 0) {
            LOG.e("Error when getting flag for primary key: " + primaryKey);
        } else {
            if (count == 0) {
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    public static CustomFlag setOrInc(FixedFlagKey primaryKey, int versionFilter) {
        return setOrInc(primaryKey.getPrimaryKeyValue(), versionFilter);
    }

    /**
     * Returns the row itself under the same rules that make getCount return a count, and null
     * where getCount would return 0 for a missing row, a version mismatch or a failed query.
     */
    public static CustomFlag tryGetFlag(int primaryKey, int softwareVersionFilter) {
        try {
            CustomFlag flag = DaoManager.getFlagDao().queryForId(primaryKey);

            if (flag != null) {
                if (softwareVersionFilter <= 0 ||  flag.getSoftwareVersion() == softwareVersionFilter) {
                    return flag;
                }
            }

        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    public static long getCount(FixedFlagKey primaryKey, int softwareVersionFilter) {
        return StaticFlagHelper.getCount(primaryKey.getPrimaryKeyValue(), softwareVersionFilter);
    }
}
