/*
 * Data for the out-of-items hint, with two modes fixed in the constructor. If
 * PackRecommendationDao has a buffered recommendation, the hint runs in pack-recommendation mode
 * and captures the current recommendation. Otherwise it behaves like H09_Data, using the
 * most-learned section for the details button and fullscreen browsing for the action button. In
 * recommendation mode both buttons are inner runnables that use the outer data's parent and
 * recommendation. The left one rejects and removes the recommendation, starts a sync, redraws the
 * hints and records the interaction. The right one records the tap and opens the get-pack screen
 * for that recommendation.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.misc.WishSource;
import co.syvizo.a.intents.simple.Show_A02_SectionDetailsIntent;
import co.syvizo.m.application.intents.simple.Show_A07_GetPackIntent;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.m.alg.pack.PackRecommendationDao;
import co.syvizo.alg.SectionDao;
import co.syvizo.m.analytics.events.BridgingAnalyticsEvent;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.application.database.dao.RejectedPackRecommendationDao;
import co.syvizo.m.getpacks.data.core.PackRecommendation;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.data.HintInteraction;
import co.syvizo.m.home.data.HomeWidgetHistoryUtils;
import co.syvizo.m.home.hints.HintManager;
import co.syvizo.m.home.hints.views.HintTemplateView;
import co.syvizo.m.synchronization.misc.SynchronizationService;

public class H10_Data extends HintData
{
    /**
     * Snapshot taken once at construction; later changes to the recommendation buffer do not
     * switch this object's mode.
     */
    private final boolean isUsingPackRecommendation;
    /**
     * Loaded in the constructor in both modes, unlike H09_Data, which loads its section when the
     * view is created.
     */
    private Section sectionToShow;
    /**
     * Stays null in section mode; it is only assigned when isUsingPackRecommendation is true.
     */
    private PackRecommendation packRecommendationToShow;

    public H10_Data()
    {
        this.isUsingPackRecommendation = PackRecommendationDao.hasBuffered();
        this.sectionToShow = SectionDao.tryGetMostLearnedSection();

        if(this.isUsingPackRecommendation)
        {
            this.packRecommendationToShow = PackRecommendationDao.tryGetCurrent();
        }
    }

    @Override
    public HintIdentifier getHintIdentifier()
    {
        // No identifier field is kept; the constant is returned directly.
        return HintIdentifier.H10_OutOfItemsNoMath;
    }

    @Override
    public HintTemplateView<H10_Data> doCreateHintView(Context context, ViewGroup parent)
    {
        this.parent = parent;

        // Unchecked cast: it assumes the root of the h10 layout is a HintTemplateView bound to
        // H10_Data.
        HintTemplateView<H10_Data> hintView = (HintTemplateView<H10_Data>) LayoutInflater.from(context).inflate(R.layout.h10, parent, false);
        hintView.attachData(this);
        return hintView;
    }

    @Override
    public Runnable getSecondaryClickAction() {
        if(this.isUsingPackRecommendation)
        {
            // A new runnable is created on each call, and it reads the outer object's fields when
            // it runs rather than when it is created.
            return new PackRecommendationModeLeftButtonClickAction();
        }
        else
        {
            Intent intent = new Show_A02_SectionDetailsIntent(this.sectionToShow, getContext());
            return createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.normalButton);
        }
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        if(this.isUsingPackRecommendation)
        {
            return new PackRecommendationModeRightButtonClickAction();
        }
        else
        {
            Intent intent = new Show_A09_BrowsingFullscreenIntent(this.getContext());
            return this.createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.actionButton);
        }
    }

    public Section getSectionToShow() {
        return sectionToShow;
    }

    public PackRecommendation getPackRecommendationToShow() {
        return packRecommendationToShow;
    }

    /**
     * Left-button handling in recommendation mode. The rejected recommendation is persisted and
     * removed from the current buffer before the hints are redrawn, so the redraw happens after
     * both changes.
     */
    private class PackRecommendationModeLeftButtonClickAction implements Runnable
    {
        @Override
        public void run() {
            RejectedPackRecommendationDao.storeAsRejected(H10_Data.this.packRecommendationToShow);
            PackRecommendationDao.removeCurrentRecommendation(H10_Data.this.packRecommendationToShow);
            // Starts a sync with the flags shown, reporting WishSource.Other, using the parent's
            // context.
            SynchronizationService.startSyncService(parent.getContext(), true, false, true, WishSource.Other);

            // The redraw only happens while this data still has a parent group to render into.
            if(H10_Data.this.parent != null) {
                HintManager.updateAndDisplayInto(H10_Data.this.parent);
            }

            // Records two interactions for the same identifier, Interacted first and then
            // NoThanksClicked, followed by a tap event tagged normalButton.
            HomeWidgetHistoryUtils.updateInteraction(HintInteraction.Interacted, H10_Data.this.getHintIdentifier());
            HomeWidgetHistoryUtils.updateInteraction(HintInteraction.NoThanksClicked, H10_Data.this.getHintIdentifier());
            HomeWidgetAnalyticsEvent.create().tapHint(H10_Data.this, HomeWidgetAnalyticsEvent.Button.normalButton);
        }
    }

    /**
     * Right-button handling in recommendation mode: the analytics, interaction and bridging events
     * are all sent before the activity starts.
     */
    private class PackRecommendationModeRightButtonClickAction implements Runnable
    {
        @Override
        public void run()
        {
            HomeWidgetAnalyticsEvent.create().tapHint(H10_Data.this, HomeWidgetAnalyticsEvent.Button.actionButton);
            HomeWidgetHistoryUtils.updateInteraction(HintInteraction.Interacted, H10_Data.this.getHintIdentifier());
            BridgingAnalyticsEvent.get().bridgingAction(BridgingAnalyticsEvent.Source.HomeWidget_Hint, BridgingAnalyticsEvent.ServerInteractionMode.ServerInteraction, H10_Data.this.packRecommendationToShow);

            // The recommendation's id selects the pack to show. The activity is started directly
            // with the parent's context instead of going through createActionForIntent.
            Intent showA07 = new Show_A07_GetPackIntent(H10_Data.this.packRecommendationToShow.getId(), H10_Data.this.parent.getContext());
            H10_Data.this.parent.getContext().startActivity(showA07);
        }
    }
}
