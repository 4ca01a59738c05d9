/*
 * Stores one analytics entry per finished pack download, combining timing and byte count from the
 * download result with the pack's id and remote etag. If the pack info object is missing, an
 * exception is reported instead and nothing is stored.
 */
package co.syvizo.modules.analytics.tracers;

import co.syvizo.database.dao.AnalyticsDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.analytics.exceptions.PackInfosNullAfterDownloadException;
import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.tracers.misc.actions.MarketplaceAction;
import co.syvizo.modules.getpacks.misc.download.notifications.PackDownloadInfos;
import co.syvizo.modules.getpacks.misc.download.services.info.DownloadInformation;

public class BoardingTracer {

    /**
     * Creates a tracking entry for the result of a pack file download, including the fail reason if the download is not valid.
     */
    public static void trackAfterDbFileDownload(DownloadInformation downloadResult, PackDownloadInfos packDownloadInfos) {

        if (null == packDownloadInfos) {
            ExceptionHandler.logAndSendException(new PackInfosNullAfterDownloadException());
        } else {
            Long packId = (long) packDownloadInfos.getPackId();
            Long downloadDuration = downloadResult.getDownloadDuration();
            // Concatenating with an empty string turns a null etag into the text "null" instead of
            // throwing.
            String remoteEtagString = packDownloadInfos.getRemoteEtag() + "";
            Long bytesTotal = downloadResult.getByteCount();
            String failReasonIfAny = null;

            // Valid downloads are labelled DONE and carry no fail reason.
            EventLabel label = EventLabel.DONE;
            if (!downloadResult.isValid()) {
                label = EventLabel.FAIL;
                // The fail reason comes from the result object's own pack infos, not from the
                // packDownloadInfos argument.
                failReasonIfAny =  downloadResult.getPackDownloadInfos().getResult().name();
            }

            AnalyticsDao.createAndStore(EventCategory.GET_PACKS, MarketplaceAction.PACK_DOWNLOAD_EXTENDED,
                    label, remoteEtagString, failReasonIfAny, downloadDuration, bytesTotal, packId, null);
        }

    }
}
