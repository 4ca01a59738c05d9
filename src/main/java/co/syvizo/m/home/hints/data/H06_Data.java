/*
 * Data for the update-teaser hint. It inflates the h06 layout, attaches itself, and makes the
 * primary button open the app's store listing through an ACTION_VIEW intent.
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
import co.syvizo.m.home.hints.views.H06_View;

public class H06_Data extends HintData
{
    private final HintIdentifier identifier;

    public H06_Data()
    {
        this.identifier = HintIdentifier.H06_UpdateTeaser;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return this.identifier;
    }

    @Override
    public H06_View doCreateHintView(Context context, ViewGroup parent) {
        this.parent = parent;
        H06_View view = (H06_View) LayoutInflater.from(context).inflate(R.layout.h06, parent, false);
        view.attachData(this);
        return view;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        // The URL is split only for line length. Its referrer query value is URL-encoded, so %3D
        // stands for an equals sign inside that value.
        Intent updateAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google" +
                ".com/store/apps/details?id=co.syvizo&referrer=utm_source%3Dgcm"));
        return createActionForIntent(updateAppIntent, HomeWidgetAnalyticsEvent.Button.actionButton);
    }
}
