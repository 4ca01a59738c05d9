/*
 * Backs the H11_GreatProgress home hint. Building its view looks up the most learned section,
 * inflates the h11 layout and hands this object to the view. The primary action opens fullscreen
 * browsing. The secondary action opens details for the stored section, which stays null until
 * doCreateHintView has run.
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
import co.syvizo.m.home.hints.views.H11_View;

public class H11_Data extends HintData
{
    private final HintIdentifier identifier = HintIdentifier.H11_GreatProgress;

    private Section sectionToShow;

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return identifier;
    }

    @Override
    public H11_View doCreateHintView(Context context, ViewGroup viewGroup)
    {
        this.parent = viewGroup;
        // Queried again on every view creation, so the section shown, and the one opened by the
        // secondary action, can change between showings.
        this.sectionToShow = SectionDao.tryGetMostLearnedSection();

        H11_View view = (H11_View) LayoutInflater.from(context).inflate(R.layout.h11, viewGroup, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        Intent browsingIntent = new Show_A09_BrowsingFullscreenIntent(getContext());
        return createActionForIntent(browsingIntent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }

    @Override
    public Runnable getSecondaryClickAction()
    {
        Intent sectionDetails = new Show_A02_SectionDetailsIntent(sectionToShow, getContext());
        return createActionForIntent(sectionDetails, HomeWidgetAnalyticsEvent.Button.normalButton);
    }

    public Section tryGetSection()
    {
        return sectionToShow;
    }
}
