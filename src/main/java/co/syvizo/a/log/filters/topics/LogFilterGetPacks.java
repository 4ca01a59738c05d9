/*
 * Collects the classes involved in finding, downloading and installing packs into one static
 * LogSet, ALL, and turns that set into a log filter whose level limits depend on a Variant. The
 * static block fills ALL once, when the class is loaded, and tags some groups with a log scenario
 * through activate and deactivateLogScenario. The constructor then applies the limits. Default and
 * PackInstall_Minimal both start from the app-wide LogFilter_All.ALL and give ALL its own setting
 * afterwards, while PackInstall_Extended targets view classes and single classes instead. The
 * static factories only choose the Variant.
 */
package co.syvizo.a.log.filters.topics;

import co.syvizo.m.application.log.ConstantsNewlines;
import co.syvizo.a.log.filters.LogScenario;
import co.syvizo.a.log.filters.LogSet;
import co.syvizo.a.log.filters.special.LogFilter_All;
import co.syvizo.a.log.filters.special.LogFilter_Base;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.alg.pack.PackIdList;
import co.syvizo.m.alg.pack.PackList;
import co.syvizo.m.alg.pack.PackSearchHistoryItemDao;
import co.syvizo.m.alg.pack.PackSelectionDao;
import co.syvizo.alg.SectionDao;
import co.syvizo.alg.SectionIdList;
import co.syvizo.alg.SectionList;
import co.syvizo.alg.shoutbar.items.ShoutbarItemBridgeNoServer;
import co.syvizo.alg.shoutbar.items.ShoutbarItemBridgeWithServer;
import co.syvizo.m.analytics.events.BridgingAnalyticsEvent;
import co.syvizo.m.analytics.exceptions.PackInfosNullAfterDownloadException;
import co.syvizo.m.getpacks.activities.A07_GetPackActivity;
import co.syvizo.m.getpacks.activities.A09_BrowsingActivity;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.data.api.GetPacksRequest;
import co.syvizo.m.getpacks.data.api.GetPacksTermsRequest;
import co.syvizo.m.getpacks.data.api.json.Target;
import co.syvizo.m.getpacks.data.api.utils.RoboSpiceRequestHeaderUtils;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.getpacks.data.section.MissingSectionNameException;
import co.syvizo.m.getpacks.data.section.SectionUtils;
import co.syvizo.m.getpacks.exceptions.PackDownloadEmptyUrlException;
import co.syvizo.m.getpacks.notifications.PackDownloadNotificationManager;
import co.syvizo.m.getpacks.notifications.PackDownloadSuccessfulNotification;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.getpacks.install.PackInstallTask;
import co.syvizo.m.getpacks.views.PackElementView;
import co.syvizo.m.getpacks.views.PackRatingView;
import co.syvizo.m.getpacks.views.V023_Terms;
import co.syvizo.m.getpacks.views.V500_Button;
import co.syvizo.m.getpacks.views.V501_CustomBlock;
import co.syvizo.m.getpacks.views.V502_HalfButtonView;
import co.syvizo.m.getpacks.views.V503_HeaderView;
import co.syvizo.m.getpacks.views.V520_Loading;
import co.syvizo.m.home.activities.A02_SectionDetailsActivity;
import co.syvizo.m.home.views.section.V024_HorizontalPackView;
import co.syvizo.m.home.views.section.V208_RecentPackList;
import co.syvizo.m.section.drag_and_drop.DragItem;
import co.syvizo.m.section.drag_and_drop.DragItemAnimator;
import co.syvizo.m.section.drag_and_drop.DragTouchToRealPositionConverter;
import co.syvizo.m.section.drag_and_drop.DraggableListView;
import co.syvizo.m.section.drag_and_drop.ScrollViewTouchDelegate;

import com.melnykov.fab.FloatingInstallButton;

public class LogFilterGetPacks extends LogFilter_Base {

    /**
     * Picks which branch of the constructor runs; each constant maps to exactly one case of the
     * switch below.
     */
    public enum Variant {
        PackInstall_Minimal,
        PackInstall_Extended,
        Default
    }

    /**
     * All Log-Groups common to all below
     */
    public static final LogSet ALL = LogSet.create();

    static {
        ALL.addLibrary(UybSpiceManager.class);

        ALL.addView(ShoutbarItemBridgeNoServer.class);
        ALL.addView(ShoutbarItemBridgeWithServer.class);
        ALL.addAnalytics(BridgingAnalyticsEvent.class);

        ALL.addActivity(A02_SectionDetailsActivity.class);
        ALL.addActivity(A07_GetPackActivity.class);
        ALL.addActivity(A09_BrowsingActivity.class);

        // Data
        ALL.add(PackList.class);
        ALL.add(PackIdList.class);
        ALL.add(SectionIdList.class);
        ALL.add(SectionList.class);

        // DragAndDrop
        ALL.add(DraggableListView.class);
        ALL.add(DragItem.class);
        ALL.add(DragTouchToRealPositionConverter.class);
        ALL.add(ScrollViewTouchDelegate.class);
        ALL.add(DragItemAnimator.class);

        ALL.add(Pack.class);

        // Classes added between this activate and the deactivateLogScenario call below are
        // registered while the sections scenario is set; SectionUtils is added again later, under
        // the pack-install scenario.
        ALL.activate(LogScenario.sections());
        // General
        ALL.add(Section.class);
        ALL.add(MissingSectionNameException.class);
        ALL.add(SectionUtils.class);
        ALL.deactivateLogScenario();

        // Unlike the sections scenario, this one has no deactivateLogScenario after it in this
        // block. Every add call from here to the end of the block therefore runs while it is set,
        // including the activities and V023_Terms added a second time.
        ALL.activate(LogScenario.packInstall());
        // Installation
        ALL.add(PackDownloadService.class);
        ALL.add(PackInstallTask.class);
        ALL.add(PackDownloadSuccessfulNotification.class);
        ALL.add(PackDownloadNotificationManager.class);
        ALL.add(PackInfosNullAfterDownloadException.class);
        ALL.add(PackDownloadEmptyUrlException.class);
        ALL.add(SectionUtils.class);

        // Database
        ALL.addDao(PackDao.class);
        ALL.addDao(PackSelectionDao.class);
        ALL.addDao(PackSearchHistoryItemDao.class);

        // Views on Home
        ALL.addView(V208_RecentPackList.class);
        ALL.addView(V023_Terms.class);
        ALL.addView(V024_HorizontalPackView.class);

        ALL.add(SectionDao.class);

        // Api: Requests
        ALL.add(GetPacksRequest.class);
        ALL.add(RoboSpiceRequestHeaderUtils.class);

        ALL.add(Target.class);
        ALL.add(GetPacksDetailsRequest.class);
        ALL.add(GetPacksTermsRequest.class);

        ALL.addActivity(A09_BrowsingActivity.class);
        ALL.addActivity(A07_GetPackActivity.class);

        ALL.addView(V500_Button.class);
        ALL.addView(V501_CustomBlock.class);
        ALL.addView(V502_HalfButtonView.class);
        ALL.addView(V503_HeaderView.class);
        ALL.addView(V520_Loading.class);
        ALL.addView(V023_Terms.class);
        ALL.addView(PackElementView.class);
        ALL.addView(PackRatingView.class);
        ALL.addView(FloatingInstallButton.class);
    }

    public static LogFilterGetPacks extended() {
        return new LogFilterGetPacks(Variant.PackInstall_Extended);
    }

    public static LogFilterGetPacks create() {
        return new LogFilterGetPacks(Variant.Default);
    }

    /**
     * Despite the parameter's name, any Variant is accepted and passed straight to the
     * constructor.
     */
    public static LogFilterGetPacks create(Variant packInstallMinimal) {
        return new LogFilterGetPacks(packInstallMinimal);
    }

    public LogFilterGetPacks(Variant variant) {
        // A null variant makes this switch throw NullPointerException; no current constant reaches
        // the default branch, since all three have their own case.
        switch (variant) {
            case Default:
                // The broad app-wide set is limited first, and the narrower ALL is given its own
                // setting after it.
                this.limitToWarnAndError(LogFilter_All.ALL);
                this.noLimit(ALL);
                break;

            case PackInstall_Minimal:
                // Same broad-then-narrow order as Default, but with numeric levels: 2 for every
                // class, then 5 for ALL.
                this.limitToLogAboveAndIncluding(LogFilter_All.ALL, 2);
                this.limitToLogAboveAndIncluding(ALL, 5);
                break;

            case PackInstall_Extended:
                // Leaves ALL untouched. It limits whatever LogSet.getAllFor returns for the View
                // category, then sets RoboSpiceRequestHeaderUtils to level 3 and
                // FloatingInstallButton to no limit.
                this.limitToWarnAndError(LogSet.getAllFor(LogSet.Category.View));
                this.limitToLogAboveAndIncluding(RoboSpiceRequestHeaderUtils.class, 3);
                this.noLimit(FloatingInstallButton.class);

                // These are static flags on ConstantsNewlines, not settings held by this filter.
                // They are set to true here and nothing in this class sets them back, so building
                // the Extended variant changes them for all code that reads them afterwards.
                ConstantsNewlines.NEWLINES_ToString_PackDownloadInformation = true;
                ConstantsNewlines.NEWLINES_ToString_GetPacksDetailsResponse = true;
                break;

            default:
                break;
        }
    }
}
