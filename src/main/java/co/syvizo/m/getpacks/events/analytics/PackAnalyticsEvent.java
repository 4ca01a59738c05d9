/*
 * Records pack download and install analytics through the base class, as a categorized product
 * event via doRaise, a stored record via getDbAnalytics, or both. The fix-kind case is handed to
 * FixKindEvent.
 */
package co.syvizo.m.getpacks.events.analytics;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.GetPacksAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.events.fabric.FixKindEvent;

public class PackAnalyticsEvent extends AnalyticsEventBase {

    private static final LLog LOG = LLogImpl.getLogger(PackAnalyticsEvent.class);
    /**
     * Created eagerly and returned by get(); the constructor is private, so no other instance
     * exists.
     */
    private static PackAnalyticsEvent instance = new PackAnalyticsEvent();

    public static PackAnalyticsEvent get() {
        return instance;
    }

    private PackAnalyticsEvent() {
    }

    private enum Action {
        Update, Download, DownloadTap, PackItemList
    }

    public void fixAuthorAndContentKind(Pack pack, GetPacksDetailsResponse detailsResponse) {
        new FixKindEvent(pack, detailsResponse).send();
    }

    /**
     * Reports a tap twice: as a product event labelled like PackId_42 for id 42, and as a stored
     * GET_PACKS click record with an INFO label.
     */
    public void downloadTap(int packId) {
        doRaise(ProductAnalyticsCategory.Pack, Action.DownloadTap, "PackId_" + packId);
        getDbAnalytics().createAndStore(EventCategory.GET_PACKS, GetPacksAction.PACK_DOWNLOAD_CLICK, EventLabel.INFO, packId);
    }

    public void failed(int packId) {
        getDbAnalytics().createAndStore(EventCategory.GET_PACKS, GetPacksAction.PACK_DOWNLOAD_NOTIFY, EventLabel.FAIL, packId);
    }

    /**
     * Stored under the same click action as downloadTap and told apart only by the SUCCESS label;
     * failed uses the notify action instead.
     */
    public void success(int packId) {
        getDbAnalytics().createAndStore(EventCategory.GET_PACKS, GetPacksAction.PACK_DOWNLOAD_CLICK, EventLabel.SUCCESS, packId);
    }

    /**
     * Stores the response's toString as extra detail, so a null response throws
     * NullPointerException here.
     */
    public void invalidMetdaData(int packId, GetPacksDetailsResponse detailResponse) {
        getDbAnalytics().createAndStore(EventCategory.GET_PACKS, GetPacksAction.PACK_INSTALL, EventLabel.ERROR, packId, detailResponse.toString());
    }

}
