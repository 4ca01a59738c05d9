/*
 * Decides when each of the three sync kinds (data, packs, languages) is due, and records when one
 * has finished. Data sync timing comes from DatabaseSynchronization rows. The newest row's device
 * creation time is compared against a 15-minute eager interval while the first row's end time is
 * within five hours, and otherwise against an interval that depends on the network. Pack and
 * language timing comes from timestamps that markAsDone writes to preferences, and those two only
 * run on Wi-Fi. Every check reads the current connection type from the active network.
 */
package co.syvizo.constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;

import co.syvizo.database.dao.DaoManager;
import co.syvizo.database.model.DatabaseSynchronization;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.preferences.APP_PREFERENCE;
import co.syvizo.modules.preferences.ProxyPreferences;

public class ConstantsSync {

    private static final LLog LOG = LLog.getLogger(ConstantsSync.class);

    /**
     * NONE means no active network or one that is not connected, WIFI means a connected Wi-Fi
     * network, and OTHER means any other connected network type, which is given the cellular
     * interval.
     */
    public static enum ConnectionType {
        NONE,
        OTHER,
        WIFI
    }

    public static enum SyncType {
        Data,
        Packs,
        Languages
    }

    /**
     * Intervals are in milliseconds, so a Wi-Fi data sync is due once more than 3,600,000 ms have
     * passed since the last one.
     */
    public static long SYNC_INTERVAL_WIFI      = 1 * DateUtils.HOUR_IN_MILLIS;
    public static long SYNC_INTERVAL_CELLULAR  = 24 * DateUtils.HOUR_IN_MILLIS;
    public static long UPDATE_INTERVAL_PACKS   = 2 * DateUtils.DAY_IN_MILLIS;
    public static long SYNC_INTERVAL_LANGUAGES = 2 * DateUtils.DAY_IN_MILLIS;

    public static long SYNC_ENTRIES_PER_BATCH = 20;


    public static int SyncLimit_PREFERENCE_MAX_LEN_VALUE = 1024;
    public static int SyncLimit_PREFERENCE_MAX_LEN_KEY = 48;

    // *************
    // * New DB Sync
    // *************

    /**
     * Offset for InteractionTrigger timestamps
     */
    public static Long OFFSET_InteractionTrigger = DateUtils.DAY_IN_MILLIS;

    // **************
    // * Eager Sync *
    // **************

    /**
     * Period after the first synchronization during which syncs are made eagerly
     */
    public static long EAGER_SYNC_TIME = 5 * DateUtils.HOUR_IN_MILLIS;

    /**
     * Interval for eager sync
     */
    public static long EAGER_SYNC_INTERVAL = 15 * DateUtils.MINUTE_IN_MILLIS;

    public static void markAsDone(SyncType typeToMarkAsDone) {
        // With a null payload, a Data call records nothing, because null fails the instanceof
        // check below.
        markAsDone(typeToMarkAsDone, null);
    }

    public static void markAsDone(SyncType typeToMarkAsDone, Object payload) {
        LOG.i("markAsDone( " + typeToMarkAsDone + ")");

        switch (typeToMarkAsDone) {
            case Languages:
                // Packs and Languages store the current time, which isTimeToUpdatePacks and
                // isTimeToSynchronizeLanguages compare against later.
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SYNC_LastLanguageSyncTimestamp, System.currentTimeMillis());
                break;
            case Packs:
                ProxyPreferences.setPreferenceLong(APP_PREFERENCE.SYNC_LastPackUpdateTimestamp, System.currentTimeMillis());
                break;
            case Data:
                // Only a DatabaseSynchronization payload is stored, and stored rows are what
                // isTimeToSynchronize and isStillInEagerSync read back by highest and lowest id.
                if(payload instanceof DatabaseSynchronization) {
                    DaoManager.getDatabaseSynchronizationDao().create((DatabaseSynchronization) payload);
                }
                break;
        }
    }

    public static boolean isTimeToSynchronize(Context pContext) {
        DatabaseSynchronization lastDatabaseSynchronization = DaoManager.getObjectWithHighestId(DaoManager
                .getDatabaseSynchronizationDao());

        // Never synchronized before -> Send immediately

        long timeToCheck = 0;
        // With no previous sync, timeToCheck stays 0, so now > 0 + interval holds and a sync is
        // due on any connected network.
        if (lastDatabaseSynchronization != null) {
            timeToCheck = lastDatabaseSynchronization.getCreatedAtDevice();
        }

        ConnectionType connectionType = getConnectionType(pContext);

        // The eager rule is tried first, and the normal rule is only evaluated when the eager rule
        // says no.
        return isTimeToEagerSync(connectionType, timeToCheck) ||
                isTimeToNormalSync(connectionType, timeToCheck);
    }

    private static boolean isTimeToNormalSync(ConnectionType connectionType, long timeToCheck) {
        boolean doSync = false;
        switch (connectionType) {
            case WIFI:
                // Example: with the last sync at time T on Wi-Fi, this becomes true once now
                // passes T + 3,600,000.
                doSync = (System.currentTimeMillis() > timeToCheck + SYNC_INTERVAL_WIFI);
                break;
            case OTHER:
                doSync = (System.currentTimeMillis() > timeToCheck + SYNC_INTERVAL_CELLULAR);
                break;
            case NONE:
                doSync = false;
                break;

            // This branch is only reached if ConnectionType gains a value; it logs and leaves
            // doSync false.
            default:
                LOG.e("MISSED CASE IN: ConnectionType.SWITCH.default: " + connectionType);
                break;
        }

        return doSync;
    }

    public static boolean isTimeToEagerSync(ConnectionType connectionType, long timeToCheck) {
        boolean doSync = false;

        // Outside the eager window this returns false, and inside it both connected types share
        // the same 15-minute interval.
        if (isStillInEagerSync()) {
            switch (connectionType) {
                case WIFI:
                    doSync = (System.currentTimeMillis() > timeToCheck + EAGER_SYNC_INTERVAL);
                    break;
                case OTHER:
                    doSync = (System.currentTimeMillis() > timeToCheck + EAGER_SYNC_INTERVAL);
                    break;
                case NONE:
                    doSync = false;
                    break;

                default:
                    LOG.e("MISSED CASE IN: ConnectionType.SWITCH.default: " + connectionType);
                    break;
            }
        }

        return doSync;
    }

    /**
     * @return true if no DatabaseSynchronization was made yet,
     * or the first one ended less than {@link #EAGER_SYNC_TIME} ago<br>
     * false otherwise
     */
    public static boolean isStillInEagerSync() {
        // The lowest id is taken as the first sync. If it ended at E, eager mode lasts while E >
        // now − 18,000,000, that is, until E plus five hours.
        DatabaseSynchronization firstSynchronization = DaoManager.getObjectWithLowestId(DaoManager.getDatabaseSynchronizationDao());

        boolean result = (firstSynchronization == null ||
                firstSynchronization.getEndTime() > System.currentTimeMillis() - EAGER_SYNC_TIME);

        return result;
    }

    public static boolean isTimeToSynchronizeLanguages(Context pContext) {
        long lastTimestamp = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SYNC_LastLanguageSyncTimestamp, 0L);

        // Due only on Wi-Fi and after more than two days. The 0 default makes the first Wi-Fi
        // check true.
        return (getConnectionType(pContext) == ConnectionType.WIFI) && (lastTimestamp + SYNC_INTERVAL_LANGUAGES < System.currentTimeMillis());
    }

    public static boolean isTimeToUpdatePacks(Context pContext) {
        long lastTimestamp = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.SYNC_LastPackUpdateTimestamp, 0L);

        return (getConnectionType(pContext) == ConnectionType.WIFI) && (lastTimestamp + UPDATE_INTERVAL_PACKS < System.currentTimeMillis());
    }

    private static ConnectionType getConnectionType(Context pContext) {
        ConnectionType connectionType;
        ConnectivityManager connectivityManager = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // A missing active network and a disconnected one are both treated as NONE, which blocks
        // every sync check.
        if ((activeNetwork == null) || (!activeNetwork.isConnected())) {
            connectionType = ConnectionType.NONE;
        } else {
            connectionType = (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) ? ConnectionType.WIFI : ConnectionType.OTHER;
        }

        return connectionType;
    }
}
