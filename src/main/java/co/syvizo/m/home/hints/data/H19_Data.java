/*
 * Handles the H19_RatePlay home hint: it inflates the h19 layout. The primary action opens an app
 * store page through an ACTION_VIEW intent, and the secondary action opens whatever intent
 * FeedbackIntentFactory builds for the current context.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H19_View;

public class H19_Data extends HintData
{
    private final HintIdentifier identifier = HintIdentifier.H19_RatePlay;

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return this.identifier;
    }

    @Override
    public H19_View doCreateHintView(Context context, ViewGroup viewGroup)
    {
        this.parent = viewGroup;

        H19_View view = (H19_View) LayoutInflater.from(context).inflate(R.layout.h19, viewGroup, false);
        view.attachData(this);
        return view;
    }


    @Override
    public Runnable getPrimaryClickAction()
    {
        // A plain ACTION_VIEW intent with a web URI lets the system choose which installed app
        // handles the store page.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID&referrer=utm_source%3Dgcm"));
        return createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }


    @Override
    public Runnable getSecondaryClickAction()
    {
        // The feedback intent is created on each call from getContext, so it uses the context
        // current when the click action is requested.
        Intent intent = FeedbackIntentFactory.getFeedbackIntent(getContext());
        return createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.normalButton);
    }
}
