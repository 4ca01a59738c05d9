/*
 * Backs the H12_NothingToLearn home hint, which reports that identifier, inflates the v525 layout
 * and binds this object to it. Only the right button gets a listener here: it opens fullscreen
 * browsing and is tagged actionButton. The left button is not touched, so any click behaviour the
 * layout already gives it stays in place.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V525_Hint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV525 extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintDataV525.class);

    private final HintIdentifier identifier = HintIdentifier.H12_NothingToLearn;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    /**
     * No listener is set, so any listener the left view already had is kept.
     */
    @Override public void attachLeftButton(View left) {
    }

    @Override public void attachRightButton(View right) {
        Intent intent = new Intent();
        // The browsing intent is created at attach time from the right button's context, not when
        // the click happens.
        right.setOnClickListener(createClickListenerForIntent(
                new Show_A09_BrowsingFullscreenIntent(right.getContext()),
                HomeWidgetEvent.Button.actionButton));

    }

    @Override public V525_Hint createHintView(Context context, ViewGroup parent) {
        // Inflated unattached; the cast requires the v525 layout root to be a V525_Hint.
        V525_Hint view = (V525_Hint) LayoutInflater.from(context).inflate(R.layout.v525_hint, parent, false);
        view.attachData(this);
        return view;
    }
}
