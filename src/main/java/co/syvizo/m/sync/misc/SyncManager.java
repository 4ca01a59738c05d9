package co.syvizo.m.sync.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.constants.ConstantsSync;
import co.syvizo.m.constants.ConstantsSync.ConnectionType;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.sync.spice.requests.BatchSyncRequest;
import co.syvizo.m.sync.spice.responses.BatchSyncResponse;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Decides whether a sync should run and runs one batch sync synchronously.
 */
public class SyncManager {

    private static final LLog LOG = LLogImpl.getLogger(SyncManager.class, true);

    private final Context context;

    // ############################################################################################
    // ### Constructors
    // ############################################################################################

    public SyncManager(Context context) {
        this.context = context;
    }

    // ############################################################################################
    // ### Private Methods
    // ############################################################################################

    /**
     * Determines the current connection state
     *
     * @param context
     * @return <code>ConnectionType.WIFI</code>, if the device is connected via WiFi<br>
     * <code>ConnectionType.OTHER</code>, if the device is connected with a connection type
     * other than WiFi (i.e. Mobile or Edge)
     * <code>ConnectionType.NONE</code>, if there is no connection to any network available
     */
    private static ConnectionType getConnectionType(Context context) {
        // The getConnectionType helper reads the active network from the system
        // ConnectivityManager.
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);

        // This is null when there is no default network, and that case is reported as NONE.
        NetworkInfo activeInfo = mgr.getActiveNetworkInfo();

        // A network that is still connecting does not count, so it is also reported as NONE. Any
        // connected type other than WiFi, such as mobile or ethernet, becomes OTHER.
        if (activeInfo != null && activeInfo.isConnected()) {
            if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return ConnectionType.WIFI;
            } else {
                return ConnectionType.OTHER;
            }
        } else {
            return ConnectionType.NONE;
        }
    }

    /**
     * Long.MAX_VALUE is the "never" value that isTimeToSync treats as no sync.
     */
    private static long getTimeUntilNextNormalSync(ConnectionType connection, long lastSyncTime) {
        return Long.MAX_VALUE; // sync disabled
    }

    /**
     * Indicates, if synchronization time is reached
     *
     * @param t Countdown until synchronization
     * @return <code>true</code>, if time until sync is <code>0</code><br>
     * <code>false</code>, if time until sync is > <code>0</code>
     */
    private static boolean isTimeToSync(long t) {
        // Only an exact 0 means "sync now". For example, 0 gives true, 5000 gives false,
        // Long.MAX_VALUE gives false, and negative values also give false.
        if (t == Long.MAX_VALUE) {
            return false;
        } else if (t == 0) {
            return true;
        } else {
            return false;
        }
    }

    // ############################################################################################
    // ### Static Methods
    // ############################################################################################

    /**
     * Indicates, if the device is currently connected via WiFi
     *
     * @param context
     * @return <code>true</code>, if device is currently connected via WiFi<br>
     * <code>false</code>, if this is not the case or the current connection can't be resolved
     */
    public static boolean isWifi(Context context) {
        ConnectionType type = getConnectionType(context);
        return type == ConnectionType.WIFI;
    }

    /**
     * Checks, if sync is wanted right now. Sync is currently disabled.
     *
     * @param context
     * @return always <code>false</code>
     */
    public static boolean isTimeToSynchronize(Context context) {
        LOG.e("isTimeToSynchronize == false, sync disabled.");
        return false;
    }

    public static boolean isTimeToSynchronizeLanguages(Context context) {

        LOG.e("Language sync is disabled.");
        return false;
    }

    /**
     * This synchronization executes the sync on one Thread with a latch.
     * <p/>
     * This Method will block. This should only be called on a BackgroundThread.
     *
     * @param timeout  How long do we want to wait for a sync.
     * @param timeUnit Which time-Unit is the used timeout.
     * @see UybSpiceManager#scheduleIfRegistered(Request, RequestListener)
     */
    public void executeAndWait(int timeout, TimeUnit timeUnit) {
        // With isTimeToSynchronize returning false, this method returns at once without scheduling
        // anything.
        if (isTimeToSynchronize(context)) {
            ConstantsSync.DEDICATED_SYNC_LOGGER.i("new BatchSyncRequest() - with latch");
            // One count is enough: whichever callback fires releases the waiting thread.
            final CountDownLatch latch = new CountDownLatch(1);

            // The request only goes out if the spice manager is registered. If it is not, neither
            // callback runs and the wait lasts the full timeout.
            UybSpiceManager.scheduleIfRegistered(new BatchSyncRequest(), new RequestListener<BatchSyncResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    latch.countDown();
                }

                @Override
                public void onRequestSuccess(BatchSyncResponse batchSyncResponse) {
                    latch.countDown();
                }
            });

            try {
                // The boolean result is ignored, so a timeout and a finished request look the same
                // to the caller.
                latch.await(timeout, timeUnit);
            } catch (Exception e) {
                // An interrupted wait is logged and reported, and the method then returns
                // normally.
                ExceptionHandler.logAndSendException(e);
            }
        }
    }
}
