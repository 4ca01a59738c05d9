/*
 * Supports the H14_AllDeactivated home hint: it inflates the h14 layout and binds itself to the
 * view. Fullscreen browsing is the primary action and the add-on management screen is the
 * secondary one, each wrapped by createActionForIntent with its own analytics button type.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A01_F04_ManageAddOnsIntent;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H14_View;

public class H14_Data extends HintData
{
    private final HintIdentifier identifier = HintIdentifier.H14_AllDeactivated;

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return identifier;
    }

    @Override
    public H14_View doCreateHintView(Context context, ViewGroup viewGroup)
    {
        // Stores viewGroup in the inherited parent field before inflating, in the same order as
        // the other hint data classes here.
        this.parent = viewGroup;
        H14_View view = (H14_View) LayoutInflater.from(context).inflate(R.layout.h14, viewGroup, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        // The intent is built from getContext when getPrimaryClickAction is called, not when
        // the view is created.
        Intent intent = new Show_A09_BrowsingFullscreenIntent(getContext());
        return createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }

    @Override
    public Runnable getSecondaryClickAction()
    {
        // Tagged as a normal button, so analytics can tell it apart from the primary action.
        Intent intent = new Show_A01_F04_ManageAddOnsIntent(getContext());
        return createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.normalButton);
    }
}
