/*
 * Data for the progress hint. It inflates the h08 layout, attaches itself, and makes the primary
 * button open the learning-development screen via Show_A73_LearningDevelopmentIntent.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A73_LearningDevelopmentIntent;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H08_View;

public class H08_Data extends HintData
{
    private final HintIdentifier identifier;

    public H08_Data()
    {
        this.identifier = HintIdentifier.H08_Progress;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return this.identifier;
    }

    @Override
    public H08_View doCreateHintView(Context context, ViewGroup parent) {
        this.parent = parent;
        H08_View view = (H08_View) LayoutInflater.from(context).inflate(R.layout.h08, parent, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        // Uses the inherited getContext rather than reading the parent directly, as H03_Data does.
        Intent intent = new Show_A73_LearningDevelopmentIntent(getContext());
        return createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }
}
