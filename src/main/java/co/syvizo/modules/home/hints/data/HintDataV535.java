/*
 * Backs the H06_UpdateTeaser home hint. Its left button dismisses the hint through the no-thanks
 * listener, which needs the parent container. Its right button opens the app's store listing with
 * an ACTION_VIEW intent and is tagged actionButton. createHintView stores parent, so it must run
 * before attachLeftButton. The store address and referrer are the same as in HintDataV524.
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
import co.syvizo.modules.home.hints.views.V535_Hint;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV535 extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintDataV535.class);

    private final HintIdentifier identifier = HintIdentifier.H06_UpdateTeaser;

    /**
     * Holds the container from the latest createHintView and is read only when the left button is
     * wired.
     */
    private ViewGroup parent;

    @Override public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override public void attachLeftButton(View left) {
        // Captures parent at attach time, so calling this before createHintView leaves the
        // listener with null.
        left.setOnClickListener(createNoThanksClickListener(parent));
    }

    @Override public void attachRightButton(View right) {
        // The intent names no target package, so the system resolves it to a handler for that web
        // address.
        final Intent updateAppIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=co.syvizo&referrer=utm_source%3Dgcm"));
        right.setOnClickListener(createClickListenerForIntent(updateAppIntent, HomeWidgetEvent.Button.actionButton));
    }

    @Override public V535_Hint createHintView(Context context, ViewGroup parent) {
        // Assigned before the view is inflated and bound, so parent is ready when attachData hands
        // this object to the view.
        this.parent = parent;
        V535_Hint view = (V535_Hint) LayoutInflater.from(context).inflate(R.layout.v535_hint, parent, false);
        view.attachData(this);
        return view;
    }
}
