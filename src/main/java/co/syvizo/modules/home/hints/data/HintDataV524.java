/*
 * Backs the H19_RatePlay home hint, a tile with two buttons and no dismiss action. The left button
 * starts the feedback intent from FeedbackIntentFactory and is tagged normalButton. The right
 * button opens the app's store listing through a plain ACTION_VIEW intent and is tagged
 * actionButton. createHintView inflates the v524 layout and hands this object to the view through
 * attachData.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V524_Hint;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV524 extends HintData {

    private final HintIdentifier identifier = HintIdentifier.H19_RatePlay;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override public void attachLeftButton(View left) {
        // The feedback intent is built once, when the listener is attached, from the button's own
        // context.
        left.setOnClickListener(createClickListenerForIntent(
                FeedbackIntentFactory.getFeedbackIntent(left.getContext()),
                HomeWidgetEvent.Button.normalButton));
    }

    @Override public void attachRightButton(View right) {
        // The referrer value is still percent-encoded inside the query, so it reads utm_source=gcm
        // only after the store decodes that parameter.
        final Intent rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=co.syvizo&referrer=utm_source%3Dgcm"));
        right.setOnClickListener(createClickListenerForIntent(rateUsIntent, HomeWidgetEvent.Button.actionButton));
    }

    @Override public V524_Hint createHintView(Context context, ViewGroup parent) {
        // attachToRoot is false, so the caller decides when the returned view joins parent; the
        // cast holds only if the layout root is a V524_Hint.
        V524_Hint view = (V524_Hint) LayoutInflater.from(context).inflate(R.layout.v524_hint, parent, false);
        view.attachData(this);
        return view;
    }
}
