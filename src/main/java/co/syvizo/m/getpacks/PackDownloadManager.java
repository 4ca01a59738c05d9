/*
 * Starts background updates for packs whose update has been pending for more than one day, but
 * only while a Wi-Fi network is available. On any other connection it does nothing, and the
 * pending updates stay for a later call.
 */
package co.syvizo.m.getpacks;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.io.network.UybNetworkState;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.getpacks.data.dao.PackHistoryDao;
import co.syvizo.m.getpacks.services.PackDownloadService;

public class PackDownloadManager {

    private static final LLog LOG = LLogImpl.getLogger(PackDownloadManager.class, true);

    public static void scheduleUpdates(final Context context) {
        if (UybNetworkState.isWifiNetworkAvailable(context)) {
            LOG.v("ConstantsSync.isWifi() == true");

            // updates pending for longer than one day
            for (Integer packId : PackHistoryDao.getAllPendingPackUpdates(TimeValueUtils.ONE_DAY)) {
                LOG.d("PackDownloadService.executeUpdate(context, packId = " + packId + " )");
                // One service request per pack id, issued in the order the DAO returns them.
                PackDownloadService.executeUpdate(context, packId);
            }
        } else {
            LOG.v("ConstantsSync.isWifi() == false, SKIP packUpdate");
        }
    }
}
