/*
 * Keeps persistent counters, one CustomFlag row per integer primary key, read and written through
 * DaoManager's flag DAO. setOrInc creates the row on first use and increments it afterwards; the
 * readers fetch the row by id and, when forVersion is above zero, require its stored software
 * version to match. Any DAO exception is handed to ExceptionHandler and then reads as count 0 or a
 * null flag. The FixedFlagKey overloads only unwrap the enum's key.
 */
package co.syvizo.modules.support.flags;

import co.syvizo.database.dao.DaoManager;
import co.syvizo.database.model.CustomFlag;
import co.syvizo.exceptions.ExceptionHandler;
import co.syvizo.modules.log.LLog;

public class StaticFlagHelper {

    public static final int NO_VERSION_FILTER = -1;
    public static final int NO_VERSION_RETURN_VALUE = -1;

    private static final LLog LOG = LLog.getLogger(StaticFlagHelper.class);

    // Fixed keys

    public static boolean isNotSet(FixedFlagKey key) {
        return !StaticFlagHelper.isSet(key);
    }

    public static boolean isSet(FixedFlagKey key) {
        return StaticFlagHelper.getCount(key) > 0;
    }

    public static long getCount(FixedFlagKey key) {
        return getCount(key.getPrimaryKeyValue(), NO_VERSION_FILTER);
    }

    public static void setOrInc(FixedFlagKey key) {
        setOrInc(key.getPrimaryKeyValue(), NO_VERSION_FILTER);
    }

    // Methods with version filter

    public static boolean isSet(FixedFlagKey primaryKey, int forVersion) {
        // A missing row, a version mismatch and a DAO failure all give count 0 here, so each reads
        // as not set.
        long count = StaticFlagHelper.getCount(primaryKey.getPrimaryKeyValue(), forVersion);

        if (count < 0) {
            LOG.e("Error when getting flag for primary key: " + primaryKey);
        }

        return count > 0;
    }

    public static boolean isSet(int primaryKey, int forVersion) {
        long count = StaticFlagHelper.getCount(primaryKey, forVersion);

        if (count < 0) {
            LOG.e("Error when getting flag for primary key: " + primaryKey);
        }

        return count > 0;
    }

    public static CustomFlag setOrInc(FixedFlagKey primaryKey, int forVersion) {
        return setOrInc(primaryKey.getPrimaryKeyValue(), forVersion);
    }

    /**
     * On creation forVersion is stored as given, -1 for NO_VERSION_FILTER. Later calls keep
     * counting and set the stored version to forVersion only when it is positive: setOrInc(7, 12)
     * then setOrInc(7, 13) leaves one row at version 13, so getCount(7, 12) returns 0 afterwards.
     */
    public static CustomFlag setOrInc(int primaryKey, int forVersion) {
        try {
            CustomFlag flag = DaoManager.getFlagDao().queryForId(primaryKey);

            if (flag == null) {
                DaoManager.getFlagDao().create(new CustomFlag(primaryKey, forVersion));
            } else {
                flag.inc();

                if (forVersion > 0) {
                    flag.updateVersionTo(forVersion);
                }
                DaoManager.getFlagDao().update(flag);
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    /**
     * Returns the whole row, or null when it is missing, filtered out by version, or the DAO call
     * failed.
     */
    public static CustomFlag tryGetFlag(int primaryKey, int forVersion) {
        try {
            CustomFlag flag = DaoManager.getFlagDao().queryForId(primaryKey);

            if (flag != null) {
                // Zero and negative versions both disable the filter.
                boolean filterByVersion = (forVersion > 0)
                  ? true : false;

                if (filterByVersion) {
                    if (flag.getSoftwareVersion() != forVersion) {
                        return null;
                    }
                }

                return flag;
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return null;
    }

    public static long getCount(FixedFlagKey primaryKey, int forVersion) {
        return getCount(primaryKey.getPrimaryKeyValue(), forVersion);
    }

    /**
     * This initial 0 is returned only when no row exists or the DAO call threw.
     */
    public static long getCount(int primaryKey, int forVersion) {
        long count = 0;

        try {
            CustomFlag flag = DaoManager.getFlagDao().queryForId(primaryKey);

            if (flag != null) {
                boolean filterByVersion = (forVersion > 0) ? true : false;

                if (filterByVersion && flag.getSoftwareVersion() != forVersion) {
                    return 0; // not the same version
                }

                return flag.getCount();
            }
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
        }

        return count;
    }
}
