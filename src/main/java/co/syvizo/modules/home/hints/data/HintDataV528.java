/*
 * Backs the H18_PremiumTeaser home hint. Its left button dismisses the hint through the no-thanks
 * listener, and its right button opens the premium screen. createHintView stores the parent
 * container that the left listener needs, so createHintView must run before attachLeftButton. The
 * right intent carries Origin.H18_PremiumTeaser, which tells the premium screen that this hint
 * started it.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.modules.ccc.intents.simple.Show_A82_Premium;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V528_Hint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV528 extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintDataV528.class);

    /**
     * Null until createHintView runs; holds the last container passed in.
     */
    private ViewGroup parent;
    private final HintIdentifier identifier = HintIdentifier.H18_PremiumTeaser;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override public void attachLeftButton(View left) {
        // The current value of parent is captured here, so calling this before createHintView
        // hands the listener null.
        left.setOnClickListener(createNoThanksClickListener(parent));
    }

    @Override public void attachRightButton(View right) {
        // The origin constant matches this hint's identifier, so it must change together with the
        // identifier.
        Intent intent = new Show_A82_Premium(right.getContext(), Show_A82_Premium.Origin.H18_PremiumTeaser);
        right.setOnClickListener(createClickListenerForIntent(intent, HomeWidgetEvent.Button.actionButton));
    }

    @Override public V528_Hint createHintView(Context context, ViewGroup parent) {
        // Assigned before the view is inflated and bound, so parent is set by the time this object
        // reaches the view.
        this.parent = parent;
        V528_Hint view = (V528_Hint) LayoutInflater.from(context).inflate(R.layout.v528_hint, parent, false);
        view.attachData(this);
        return view;
    }
}
