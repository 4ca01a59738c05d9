/*
 * Backs the H14_AllDeactivated home hint with two navigation buttons. The left one opens add-on
 * management and is tagged normalButton. The right one opens fullscreen browsing and is tagged
 * actionButton. Both intents are built when the listeners are attached, each from the button
 * view's own context. createHintView keeps the container it is given, inflates the v526 layout
 * without attaching it, and hands this object to the view.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.a.intents.simple.Show_A01_F04_ManageAddOnsIntent;
import co.syvizo.a.intents.simple.Show_A09_BrowsingFullscreenIntent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V526_Hint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV526 extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintDataV526.class);

    private ViewGroup parent;
    private final HintIdentifier identifier = HintIdentifier.H14_AllDeactivated;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override public void attachLeftButton(View view) {
        // Tagged normalButton, which separates it from the right button's actionButton in the
        // click listener.
        view.setOnClickListener(createClickListenerForIntent(new Show_A01_F04_ManageAddOnsIntent(view.getContext()), HomeWidgetEvent.Button.normalButton));
    }

    @Override public void attachRightButton(View view) {
        // Each call replaces the view's previous listener, so attaching twice leaves only the
        // newest intent.
        view.setOnClickListener(createClickListenerForIntent(new Show_A09_BrowsingFullscreenIntent(view.getContext()), HomeWidgetEvent.Button.actionButton));
    }

    @Override public V526_Hint createHintView(Context context, ViewGroup parent) {
        this.parent = parent;
        // The cast holds only if the v526 layout root is a V526_Hint.
        V526_Hint view = (V526_Hint) LayoutInflater.from(context).inflate(R.layout.v526_hint, parent, false);
        view.attachData(this);
        return view;
    }
}
