/*
 * Backs the H13_Welcome home hint. Its left button opens the accounts screen and is tagged
 * normalButton, and its right button opens fullscreen browsing and is tagged actionButton. Each
 * intent is built when its listener is attached, using the context of the view that receives it.
 * createHintView inflates the v530 layout unattached and binds this object to it. No field besides
 * the identifier is involved, so the call order does not matter.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.a.intents.simple.Show_A17_AccountsIntent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V530_Hint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV530 extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintDataV530.class);

    private final HintIdentifier identifier = HintIdentifier.H13_Welcome;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override public void attachLeftButton(View left) {
        // Show_A17_AccountsIntent
        final Context context = left.getContext();
        // The context is read into a local once, before the intent that needs it is built.
        left.setOnClickListener(createClickListenerForIntent(
                new Show_A17_AccountsIntent(context),
                HomeWidgetEvent.Button.normalButton));
    }

    @Override public void attachRightButton(View right) {
        // Show_A09_Browsing
        right.setOnClickListener(createClickListenerForIntent(
                new Show_A09_BrowsingFullscreenIntent(right.getContext()),
                HomeWidgetEvent.Button.actionButton));
    }

    @Override public V530_Hint createHintView(Context context, ViewGroup parent) {
        // The cast holds only if the v530 layout root is a V530_Hint; attachData lets the view
        // call back into this object.
        V530_Hint view = (V530_Hint) LayoutInflater.from(context).inflate(R.layout.v530_hint, parent, false);
        view.attachData(this);
        return view;
    }
}
