/*
 * Data for the H01_KeepGoing hint. It inflates v522_hint, its left button dismisses through the
 * base no-thanks listener, and its right button opens a fixed web address through an ACTION_VIEW
 * intent.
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
import co.syvizo.modules.home.hints.views.V522_Hint;
import co.syvizo.m.home.hints.data.HintData;

public class HintDataV522 extends HintData
{
    private final HintIdentifier identifier = HintIdentifier.H01_KeepGoing;
    /**
     * Set by createHintView and read by attachLeftButton. While it is still null, the dismiss
     * listener skips the reload.
     */
    private ViewGroup parent;

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return identifier;
    }

    public void attachLeftButton(View noThanksButton)
    {
        noThanksButton.setOnClickListener(createNoThanksClickListener(this.parent));
    }

    public void attachRightButton(View RightButton)
    {
        // Built on each attach; when tapped, whichever app handles ACTION_VIEW for this URI opens
        // it.
        Intent paperIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://hints.example/validation"));
        HomeWidgetEvent.Button whichButton = HomeWidgetEvent.Button.actionButton;
        RightButton.setOnClickListener(createClickListenerForIntent(paperIntent, whichButton));
    }

    public V522_Hint createHintView(Context context, ViewGroup parent)
    {
        this.parent = parent;
        V522_Hint v522 = (V522_Hint) LayoutInflater.from(context).inflate(R.layout.v522_hint, parent, false);
        v522.attachData(this);
        return v522;
    }
}
