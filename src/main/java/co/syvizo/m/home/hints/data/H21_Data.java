/*
 * Handles the H21_Creator home hint: it inflates the h21 layout, and its only action opens a fixed
 * web page through an ACTION_VIEW intent.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H21_View;

public class H21_Data extends HintData
{
    private final HintIdentifier identifier = HintIdentifier.H21_Creator;


    @Override
    public HintIdentifier getHintIdentifier()
    {
        return this.identifier;
    }

    @Override
    public H21_View doCreateHintView(Context context, ViewGroup viewGroup)
    {
        this.parent = viewGroup;

        H21_View view = (H21_View) LayoutInflater.from(context).inflate(R.layout.h21, viewGroup, false);
        view.attachData(this);
        return view;
    }


    @Override
    public Runnable getPrimaryClickAction()
    {
        // No context is needed to build this intent, unlike the browsing intents; any app that
        // handles ACTION_VIEW for the URI may open it.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("https://www.learnapp.example/creator#!/intro"));
        return createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }
}
