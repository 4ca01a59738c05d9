/*
 * Backs the H08_Progress home hint, which has a single active button. The right button opens the
 * learning-development screen and is tagged actionButton. The left button is left without a
 * listener. createHintView inflates the v532 layout unattached and hands this object to the view.
 * No state is kept besides the identifier.
 */
package co.syvizo.modules.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.modules.analytics.events.HomeWidgetEvent;
import co.syvizo.a.intents.simple.Show_A73_LearningDevelopmentIntent;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V532_Hint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV532 extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintDataV532.class);

    private final HintIdentifier identifier = HintIdentifier.H08_Progress;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    /**
     * No listener is set, so the left view keeps whatever click handling it had.
     */
    @Override public void attachLeftButton(View left) {
        // Nothing to do
    }

    @Override public void attachRightButton(View right) {
        // Built from the right button's context at attach time; the local's name does not match
        // the screen it opens.
        final Intent showCharIntent = new Show_A73_LearningDevelopmentIntent(right.getContext());
        right.setOnClickListener(createClickListenerForIntent(showCharIntent, HomeWidgetEvent.Button.actionButton));
    }

    @Override public V532_Hint createHintView(Context context, ViewGroup parent) {
        // The cast requires the v532 layout root to be a V532_Hint.
        V532_Hint view = (V532_Hint) LayoutInflater.from(context).inflate(R.layout.v532_hint, parent, false);
        view.attachData(this);
        return view;
    }
}
