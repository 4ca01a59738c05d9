/*
 * Drives the H12_NothingToLearn home hint: it inflates the h12 layout without loading any data and
 * offers one action, which opens fullscreen browsing.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H12_View;

public class H12_Data extends HintData
{
    private final HintIdentifier identifier = HintIdentifier.H12_NothingToLearn;

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return identifier;
    }

    @Override
    public H12_View doCreateHintView(Context context, ViewGroup viewGroup)
    {
        this.parent = viewGroup;
        // Passing false leaves the view unattached: viewGroup only supplies layout parameters, and
        // the caller adds the returned view itself.
        H12_View view = (H12_View) LayoutInflater.from(context).inflate(R.layout.h12, viewGroup, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        // No secondary action is overridden in this class.
        Intent browsingIntent = new Show_A09_BrowsingFullscreenIntent(getContext());
        return createActionForIntent(browsingIntent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }
}
