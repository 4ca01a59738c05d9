/*
 * Backs the H21_Creator home hint. Its left button dismisses the hint through the no-thanks
 * listener. Its right button opens the pack-creator web address with a plain ACTION_VIEW intent
 * and is tagged actionButton. createHintView records the parent container for the dismiss
 * listener, so it has to be called before attachLeftButton.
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
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.modules.home.hints.views.V534_Hint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV534 extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintDataV534.class);

    /**
     * Null until createHintView runs; afterwards it holds the most recent container.
     */
    private ViewGroup parent;
    private final HintIdentifier identifier = HintIdentifier.H21_Creator;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override public void attachLeftButton(View left) {
        // The current value of parent is taken now, so wiring this before createHintView passes
        // null to the listener.
        left.setOnClickListener(createNoThanksClickListener(parent));
    }

    @Override public void attachRightButton(View right) {
        // Any app that handles ACTION_VIEW for a web address can receive this intent.
        Intent goToPackCreatorIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://create.learnapp.example/"));
        right.setOnClickListener(createClickListenerForIntent(goToPackCreatorIntent, HomeWidgetEvent.Button.actionButton));
    }

    @Override public V534_Hint createHintView(Context context, ViewGroup parent) {
        // Set before inflation and binding, so the container is known by the time the view
        // receives this object.
        this.parent = parent;
        V534_Hint view = (V534_Hint) LayoutInflater.from(context).inflate(R.layout.v534_hint, parent, false);
        view.attachData(this);
        return view;
    }
}
