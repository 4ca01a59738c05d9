/*
 * Supports the H16_StickWithIt home hint: it inflates the h16 layout, and its single action opens
 * a fixed web page in a browser through OpenBrowserFor.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.intents.OpenBrowserFor;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H16_View;

public class H16_Data extends HintData
{
    private final HintIdentifier identifier = HintIdentifier.H16_StickWithIt;

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return this.identifier;
    }

    @Override
    public H16_View doCreateHintView(Context context, ViewGroup viewGroup)
    {
        this.parent = viewGroup;
        H16_View view = (H16_View) LayoutInflater.from(context).inflate(R.layout.h16, viewGroup, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        // The address is fixed and not tied to any stored data; the browser request goes through
        // the same createActionForIntent path as the other hints.
        OpenBrowserFor intent = new OpenBrowserFor("https://www.learnapp.example/");
        return createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }
}
