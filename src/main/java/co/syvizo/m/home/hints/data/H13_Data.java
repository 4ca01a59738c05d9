/*
 * Drives the H13_Welcome home hint: its view is inflated from the h13 layout and bound to this
 * object. The primary action opens fullscreen browsing and the secondary one opens the accounts
 * screen. Both intents are built from getContext each time an action is requested.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.a.intents.simple.Show_A17_AccountsIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H13_View;

public class H13_Data extends HintData
{
    private static final LLog LOG = LLogImpl.getLogger(H13_Data.class);

    private final HintIdentifier identifier = HintIdentifier.H13_Welcome;

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return identifier;
    }

    @Override
    public H13_View doCreateHintView(Context context, ViewGroup viewGroup)
    {
        this.parent = viewGroup;
        // The inflated root is cast to H13_View, so the root of the h13 layout must be that view
        // class or the cast throws ClassCastException.
        H13_View view = (H13_View) LayoutInflater.from(context).inflate(R.layout.h13, viewGroup, false);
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
        // The accounts intent is tracked as a normal button, unlike the action button used for
        // browsing.
        Intent loginIntent = new Show_A17_AccountsIntent(this.getContext());
        return createActionForIntent(loginIntent, HomeWidgetAnalyticsEvent.Button.normalButton);
    }
}
