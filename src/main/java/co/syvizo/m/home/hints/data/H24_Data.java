/*
 * Serves the H24_BubblesHint home hint: it inflates the h24 layout, binds this object to the view,
 * and offers one action that opens fullscreen browsing, tracked as the action button.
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
import co.syvizo.m.home.hints.views.H24_View;

public class H24_Data extends HintData
{
    private final HintIdentifier identifier = HintIdentifier.H24_BubblesHint;

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return this.identifier;
    }

    @Override
    public H24_View doCreateHintView(Context context, ViewGroup viewGroup)
    {
        this.parent = viewGroup;
        H24_View view = (H24_View) LayoutInflater.from(context).inflate(R.layout.h24, viewGroup, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        // The intent is made from getContext on each call, so a fresh intent is wrapped every time
        // the action is requested.
        Intent intent = new Show_A09_BrowsingFullscreenIntent(getContext());
        return createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }
}
