/*
 * Static sync settings: a SyncFlag override per entity, the wifi, cellular, language and
 * recommendation intervals in milliseconds, the up-sync batch size, a log pad length and a
 * dedicated sync logger. isTimeToSynchronize is the only method. It reads the newest
 * DatabaseSynchronization row through DaoManager, asks UybNetworkState for the connection type and
 * compares the elapsed milliseconds with the matching public interval.
 */
package co.syvizo.m.constants;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.database.model.DatabaseSynchronization;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.sync.misc.SyncFlag;

import java.sql.SQLException;

public class ConstantsSync {




    /************************************************************************************************************************
     * Table settings for Logging
     */
    public static final int LOG_SETTING_SYNC_JOB_PAD_LEN = 15;


    /************************************************************************************************************************
     *
     * You can use this flags to overwrite the default sync settings when PERFORMING the sync.
     *
     */

    public static final boolean SYNC_SETTING_NeverMarkAsSynced = false;

    /**
     * Each per-entity override here, like the one for DOWN knowledge below, is set to
     * SyncFlag.NO_SYNC.
     */
    public static final SyncFlag SYNC_SETTING_FOR_Batch = SyncFlag.NO_SYNC;
    public static final SyncFlag SYNC_SETTING_FOR_Bubbles = SyncFlag.NO_SYNC;
    public static final SyncFlag SYNC_SETTING_FOR_Purchase = SyncFlag.NO_SYNC;
    public static final SyncFlag SYNC_SETTING_FOR_AnalyticsEntry = SyncFlag.NO_SYNC;
    public static final SyncFlag SYNC_SETTING_FOR_Language = SyncFlag.NO_SYNC;
    public static final SyncFlag SYNC_SETTING_FOR_Process = SyncFlag.NO_SYNC;
    public static final SyncFlag SYNC_SETTING_FOR_App = SyncFlag.NO_SYNC;
    public static final SyncFlag SYNC_SETTING_FOR_Shortcut = SyncFlag.NO_SYNC;
    public static final SyncFlag SYNC_SETTING_FOR_Launcher = SyncFlag.NO_SYNC;
    public static final SyncFlag SYNC_SETTING_FOR_PackHistories = SyncFlag.NO_SYNC;
    public static final SyncFlag SYNC_SETTING_FOR_AllOthers = SyncFlag.NO_SYNC;
    public static final SyncFlag SYNC_SETTING_FOR_Alias = SyncFlag.NO_SYNC;
    public static final SyncFlag SYNC_SETTING_FOR_LoadingScreenAppConfig = SyncFlag.NO_SYNC;

    public static final SyncFlag SYNC_SETTING_FOR_DOWN_Knowledge = SyncFlag.NO_SYNC;

    public static final long SYNC_NOW = 0L;
    public static final long NO_SYNC = Long.MAX_VALUE;

    private static final long SYNC_INTERVAL_WIFI_DEVELOP = 10 * 1000L;           // 10 sec
    private static final long SYNC_INTERVAL_LANGUAGES_WIFI_DEVELOP = 3 * 60 * 1000L; // 3 min
    private static final long SYNC_INTERVAL_CELLULAR_DEVELOP = 5 * 60 * 1000L;   // 5 min

    /**
     * The 365L literal makes the whole product long arithmetic: 365*24*60*60*1000 alone is
     * 3.1536e10, past the int range, and the full value 3.1536e13 ms fits easily in a long.
     */
    private static final long SYNC_INTERVAL_WIFI_RELEASE = 365L * 24 * 60 * 60 * 1000 * 1000; // 1000 years
    private static final long SYNC_INTERVAL_LANGUAGES_WIFI_RELEASE = 365L * 24 * 60 * 60 * 1000 * 1000; // 1000 years
    private static final long SYNC_INTERVAL_CELLULAR_RELEASE = 365L * 24 * 60 * 60 * 1000 * 1000;   // 1000 years

    /**
     * Each public interval takes its release value of 3.1536e13 ms, not the develop values of 10
     * s, 3 min and 5 min.
     */
    public static final long SYNC_INTERVAL_WIFI = SYNC_INTERVAL_WIFI_RELEASE;
    public static final long SYNC_INTERVAL_LANGUAGES_WIFI = SYNC_INTERVAL_LANGUAGES_WIFI_RELEASE;
    public static final long SYNC_INTERVAL_CELLULAR = SYNC_INTERVAL_CELLULAR_RELEASE;

    /**
     * Same 3.1536e13 ms span as the release sync intervals.
     */
    public static final long SYNC_INTERVAL_RECOMMENDATIONS = 365L * 24 * 60 * 60 * 1000 * 1000;

    /**
     * This enum distinguishes between the kinds of connection.
     */
    public enum ConnectionType { NONE, OTHER, WIFI }

    /**
     * A sync is due once the last DatabaseSynchronization is older than the interval of the
     * current connection (none yet counts as time 0). Offline it is never due.
     */
    public static boolean isTimeToSynchronize(Context context) {
        long lastSync = 0;
        try {
            // The row with the highest id counts as the latest sync, and its device-side creation
            // time is the reference point.
            DatabaseSynchronization last = DaoManager.getObjectWithHighestId(DaoManager.getDatabaseSynchronizationDao());
            if (last != null) {
                lastSync = last.getCreatedAtDevice();
            }
        } catch (SQLException e) {
            // A database failure is reported and then treated as not due, so a broken query cannot
            // start a sync.
            ExceptionHandler.logAndSendException(e);
            return false;
        }

        // Only the WIFI and MOBILE results of UybNetworkState choose an interval; every other type
        // falls to default and returns false, not just offline.
        switch (UybNetworkState.getConnectionType(context)) {
            case WIFI:
                // The comparison is strict, so an elapsed time exactly equal to the interval is
                // not yet due. With lastSync 0, the current epoch milliseconds would have to
                // exceed 3.1536e13.
                return System.currentTimeMillis() - lastSync > SYNC_INTERVAL_WIFI;
            case MOBILE:
                return System.currentTimeMillis() - lastSync > SYNC_INTERVAL_CELLULAR;
            default:
                return false;
        }
    }

    /**
     * Defines the max size of the batch for a UP sync.
     */
    public static final int UPSYNC_BATCH_SIZE = 150;


    /**
     * Use this to log all your DBSync related classes here.
     */
    public static final LLog DEDICATED_SYNC_LOGGER = LLogImpl.getLogger(ConstantsSync.class, true);


}
