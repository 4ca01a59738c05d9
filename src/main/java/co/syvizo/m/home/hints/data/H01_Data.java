/*
 * Data for the keep-going hint. It inflates the h01 layout, attaches itself to the view, and makes
 * the primary button open a fixed web page.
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
import co.syvizo.m.home.hints.views.H01_View;

public class H01_Data extends HintData
{
    /**
     * Always H01_KeepGoing; getHintIdentifier reports it.
     */
    private final HintIdentifier identifier;

    public H01_Data()
    {
        this.identifier = HintIdentifier.H01_KeepGoing;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return this.identifier;
    }

    @Override
    public H01_View doCreateHintView(Context context, ViewGroup parent) {
        this.parent = parent;
        H01_View view = (H01_View) LayoutInflater.from(context).inflate(R.layout.h01, parent, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        // An ACTION_VIEW intent with an https URI lets the system pick an app to show the page.
        // createActionForIntent wraps it as a runnable tagged actionButton.
        Intent paperIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.learning-app.example/validation"));
        return createActionForIntent(paperIntent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }
}
