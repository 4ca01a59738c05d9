/*
 * Backs the H17_LogInTeaser home hint, which has one active button. The right button opens the
 * accounts screen and is tagged actionButton. The left button gets no listener. createHintView
 * inflates the v533 layout without attaching it to the parent and binds this object to it.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.a.intents.simple.Show_A17_AccountsIntent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V533_Hint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV533 extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintDataV533.class);

    private final HintIdentifier identifier = HintIdentifier.H17_LogInTeaser;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    /**
     * No listener is set, so any existing click behaviour of the left view is kept.
     */
    @Override public void attachLeftButton(View left) {
    }

    @Override public void attachRightButton(View right) {
        // The accounts intent is built from the button's own context when the listener is
        // attached.
        final Intent showCharIntent = new Show_A17_AccountsIntent(right.getContext());
        right.setOnClickListener(createClickListenerForIntent(showCharIntent, HomeWidgetEvent.Button.actionButton));
    }

    @Override public V533_Hint createHintView(Context context, ViewGroup parent) {
        // Inflated unattached; the cast holds only if the layout root is a V533_Hint.
        V533_Hint view = (V533_Hint) LayoutInflater.from(context).inflate(R.layout.v533_hint, parent, false);
        view.attachData(this);
        return view;
    }
}
