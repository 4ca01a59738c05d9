/*
 * Data for the out-of-items hint. doCreateHintView looks up the most-learned section and keeps it
 * in sectionToShow for both the view and the secondary action. The secondary button opens that
 * section's details and the primary button opens fullscreen browsing. The view must therefore be
 * created before getSecondaryClickAction, or the details intent is built with a null section.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A02_SectionDetailsIntent;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.alg.SectionDao;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H09_View;

public class H09_Data extends HintData
{
    private final HintIdentifier identifier;

    /**
     * Null until doCreateHintView runs, and then replaced on each view creation.
     */
    private Section sectionToShow;

    public H09_Data()
    {
        this.identifier = HintIdentifier.H09_OutOfItems;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return this.identifier;
    }

    @Override
    public H09_View doCreateHintView(Context context, ViewGroup parent) {
        this.parent = parent;
        // Looked up here rather than in the constructor, so each new view reflects the section
        // ranking at the moment it is inflated.
        sectionToShow = SectionDao.tryGetMostLearnedSection();

        H09_View view = (H09_View) LayoutInflater.from(context).inflate(R.layout.h09, parent, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getSecondaryClickAction()
    {
        Intent intent = new Show_A02_SectionDetailsIntent(this.sectionToShow, getContext());
        // Tagged normalButton, while the primary action is tagged actionButton, so analytics can
        // tell the two buttons apart.
        return createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.normalButton);
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        Intent intent = new Show_A09_BrowsingFullscreenIntent(this.getContext());
        return this.createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }

    /**
     * Exposes the same section the secondary action uses, which may be null before any view is
     * created.
     */
    public Section tryGetSectionToShow() {
        return sectionToShow;
    }
}
