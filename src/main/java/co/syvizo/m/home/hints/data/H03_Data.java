/*
 * Data for the H03_App hint. It inflates the h03 layout, attaches itself, and makes the primary
 * button open the add-on details screen for the APP add-on.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.a.intents.simple.Show_A20_AddOnDetailsIntent;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.analytics.events.HomeWidgetAnalyticsEvent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.views.H03_View;

public class H03_Data extends HintData
{
    private final HintIdentifier identifier;

    public H03_Data()
    {
        this.identifier = HintIdentifier.H03_App;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return this.identifier;
    }

    @Override
    public H03_View doCreateHintView(Context context, ViewGroup parent) {
        // Must run before getPrimaryClickAction, which reads the parent's context.
        this.parent = parent;
        H03_View view = (H03_View) LayoutInflater.from(context).inflate(R.layout.h03, parent, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        // Reads the context from parent, which is assigned in doCreateHintView, so this action can
        // only be built after the view has been created.
        Intent intent = new Show_A20_AddOnDetailsIntent(AddOnIdentifier.APP, parent.getContext());
        return this.createActionForIntent(intent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }
}
