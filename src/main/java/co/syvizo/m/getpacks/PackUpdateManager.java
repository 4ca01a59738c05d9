/*
 * Starts update downloads for stored packs, but only while SyncManager reports a Wi-Fi connection.
 * PackHistoryDao is asked for the pending pack ids using ConstantsGetPacks.UPDATE_INTERVAL_PACKS,
 * and each id is passed with the caller's context to PackDownloadService.executeUpdate.
 */
package co.syvizo.m.getpacks;

import android.content.Context;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.constants.ConstantsGetPacks;
import co.syvizo.m.getpacks.data.dao.PackHistoryDao;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.sync.misc.SyncManager;

public class PackUpdateManager {

    private static final LLog LOG = LLogImpl.getLogger(PackUpdateManager.class, false);

    /**
     * Keeps no state, so each call checks the network again and queries the DAO again; an empty id
     * list starts nothing.
     */
    public static void scheduleUpdates(Context context) {
        LOG.v("ConstantsGetPacks.UPDATE_INTERVAL_PACKS == " + TimeValueUtils.createGoodReadStringFromDuration(ConstantsGetPacks.UPDATE_INTERVAL_PACKS));

        // Off Wi-Fi the DAO is not queried and no retry is scheduled here, so the next call to
        // scheduleUpdates is the next chance.
        if (SyncManager.isWifi(context)) {
            LOG.v("ConstantsSync.isWifi() == true");
            // Each returned id starts its own update.
            for (Integer packId : PackHistoryDao.getAllPendingPackUpdates(ConstantsGetPacks.UPDATE_INTERVAL_PACKS)) {
                LOG.d("PackDownloadService.executeUpdate(context, packId = " + packId + " )");
                PackDownloadService.executeUpdate(context, packId);
            }
        } else {
            LOG.v("ConstantsSync.isWifi() == false, SKIP packUpdate");
        }
    }


}
