/*
 * Single shared reporter for get-packs analytics. Each method turns one user or system outcome
 * into records. downloadTap both raises a product analytics event and stores a database record.
 * fixAuthorAndContentKind sends a FixKindEvent, and the other methods store database records under
 * EventCategory.GET_PACKS or DEEP_LINKS. logContentProblem throttles its log line through the
 * static lastWarn timestamp and stores only a random sample of problems.
 */
package co.syvizo.m.getpacks.events.analytics;

import android.support.annotation.Nullable;

import co.syvizo.m.analytics.classification.EventCategory;
import co.syvizo.m.analytics.classification.EventLabel;
import co.syvizo.m.analytics.classification.ProductAnalyticsCategory;
import co.syvizo.m.analytics.events.AnalyticsEventBase;
import co.syvizo.m.analytics.tracers.misc.actions.GetPacksAction;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.api.json.PackElement;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.events.fabric.FixKindEvent;
import co.syvizo.m.viral.deep.DeepLinkContent;

import java.util.Random;

public class GetPacksEvent extends AnalyticsEventBase
{
    private static final LLog LOG = LLogImpl.getLogger(GetPacksEvent.class, true);
    /**
     * Epoch milliseconds of the last content-problem warning, shared by every call. The starting
     * value of zero lets the first warning log at once.
     */
    private static long lastWarn = 0;


    private enum Action
    {
        Update,
        Download,
        DownloadTap,
        PackItemList
    }

    /**
     * Private, so the static instance below is the only one.
     */
    private GetPacksEvent()
    {
    }

    public void downloadTap(int packId)
    {
        doRaise(ProductAnalyticsCategory.Pack, Action.DownloadTap, "PackId_" + packId);
        // The pack id appears twice: as the label of the raised event, e.g. "PackId_42", and as
        // the value of the stored record.
        getDbAnalytics().createAndStore(EventCategory.GET_PACKS, GetPacksAction.PACK_DOWNLOAD_CLICK, EventLabel.INFO, packId);
    }

    public void failed(int packId)
    {
        // A failure is stored as a download-notify record labelled FAIL, while success() stores a
        // download-click record labelled SUCCESS.
        getDbAnalytics().createAndStore(EventCategory.GET_PACKS, GetPacksAction.PACK_DOWNLOAD_NOTIFY, EventLabel.FAIL, packId);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Singleton
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private static GetPacksEvent instance = new GetPacksEvent();

    /**
     * Returns the instance created when the class loads, so every caller shares it.
     */
    public static GetPacksEvent get()
    {
        return GetPacksEvent.instance;
    }

    public void fixAuthorAndContentKind(Pack pack, GetPacksDetailsResponse response)
    {
        new FixKindEvent(pack, response).send();
    }

    public void invalidMetdaData(int packId, GetPacksDetailsResponse detailsResponse)
    {
        // The response is stored through its toString, so the record holds whatever that method
        // prints.
        getDbAnalytics().createAndStore(EventCategory.GET_PACKS, GetPacksAction.PACK_INSTALL, EventLabel.ERROR, packId, detailsResponse.toString());
    }

    public void logContentProblem(PackElement element, PackElement.ProblemType problemType)
    {
        // Logs at most once per 5000 ms. With the last warning at 4000, a problem at 10000 logs
        // because 9000 < 10000, but one at 8000 does not.
        if (lastWarn + 5000 < System.currentTimeMillis())
        {
            LOG.w("Content problem " + problemType + " with " + element);
            lastWarn = System.currentTimeMillis();
        }

        // nextInt(10) yields 0 to 9 and only 0 and 1 pass, so about 2 in 10 problems are stored,
        // whether or not the log line above was throttled.
        if (new Random().nextInt(10) < 2)
        {
            // Stores the element's title, the problem type's name and the element id with a WARN
            // label.
            getDbAnalytics().createAndStore(EventCategory.GET_PACKS, GetPacksAction.CONTENT_PROBLEM, EventLabel.WARN, element.getTitle(), problemType.name(), element.getId());
        }
        else
        {
            LOG.v("returning for 80% of cases to reduce traffic");
        }
    }

    public void success(int packId)
    {
        getDbAnalytics().createAndStore(EventCategory.GET_PACKS, GetPacksAction.PACK_DOWNLOAD_CLICK, EventLabel.SUCCESS, packId);
    }

    public void trackDeepLinkOpening(long linkReceivedTimestamp, @Nullable DeepLinkContent deepLinkContents)
    {

        // When deepLinkContents is null, each of the five campaign fields is logged as null, while
        // the category, action, label and timestamp still appear.
        LOG.i("Trace deep link consument with the following data: " +
                EventCategory.DEEP_LINKS +
                ", " + DeepLinkAction.OPEN_PACK_DETAILS +
                ", " + EventLabel.RECEIVED +
                ", " + (deepLinkContents != null ? deepLinkContents.campaign : null) +
                ", " + (deepLinkContents != null ? deepLinkContents.source : null) +
                ", " + (deepLinkContents != null ? deepLinkContents.medium : null) +
                ", " + (deepLinkContents != null ? deepLinkContents.content : null) +
                ", " + (deepLinkContents != null ? deepLinkContents.term : null) +
                ", " + linkReceivedTimestamp
        );

        // Stores the same values in the same order as the log line above, with null fields when
        // there is no deep link content.
        getDbAnalytics().createAndStore(EventCategory.DEEP_LINKS,
                                        DeepLinkAction.OPEN_PACK_DETAILS,
                                        EventLabel.RECEIVED,
                                        deepLinkContents != null ? deepLinkContents.campaign : null,
                                        deepLinkContents != null ? deepLinkContents.source : null,
                                        deepLinkContents != null ? deepLinkContents.medium : null,
                                        deepLinkContents != null ? deepLinkContents.content : null,
                                        deepLinkContents != null ? deepLinkContents.term : null,
                                        linkReceivedTimestamp);

    }
}
