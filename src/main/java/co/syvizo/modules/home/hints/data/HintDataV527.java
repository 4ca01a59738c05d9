/*
 * Backs the H03_App home hint, which the user can dismiss or follow to the details screen of the
 * APP add-on. createHintView records the parent container, and attachLeftButton passes that
 * container to the no-thanks listener. createHintView therefore has to run first, because until
 * then parent is null.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.a.intents.simple.Show_A20_AddOnDetailsIntent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V527_Hint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV527 extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintDataV527.class);

    private final HintIdentifier identifier = HintIdentifier.H03_App;

    /**
     * Holds the container from the most recent createHintView call and is read when the left
     * button is wired.
     */
    private ViewGroup parent;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override public void attachLeftButton(View view) {
        // parent is read now, not at click time, so a later createHintView with a different
        // container does not change this listener.
        view.setOnClickListener(createNoThanksClickListener(parent));
    }

    @Override public void attachRightButton(View view) {
        // The add-on to show is fixed to AddOnIdentifier.APP, whichever context the button has.
        Intent intent = new Show_A20_AddOnDetailsIntent(AddOnIdentifier.APP, view.getContext());
        view.setOnClickListener(createClickListenerForIntent(intent, HomeWidgetEvent.Button.actionButton));
    }

    @Override public V527_Hint createHintView(Context context, ViewGroup parent) {
        // Stored before the view is inflated and bound, so parent is already set when this object
        // reaches the view.
        this.parent = parent;
        V527_Hint view = (V527_Hint) LayoutInflater.from(context).inflate(R.layout.v527_hint, parent, false);
        view.attachData(this);
        return view;
    }
}
