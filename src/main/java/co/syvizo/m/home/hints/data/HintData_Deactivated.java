/*
 * Hint with two routes: the primary click opens pack browsing for a new pack, and the secondary
 * click opens the welcome screen on its AddOns section.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.application.intents.simple.FragmentIdentifier;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_Deactivated;

public class HintData_Deactivated extends HintData {

    private final HintIdentifier identifier = HintIdentifier.Deactivated;

    @Override
    public HintView_Deactivated doCreateHintView(Context context, ViewGroup viewGroup) {

        HintView_Deactivated hintView = (HintView_Deactivated) LayoutInflater.from(context).inflate(R.layout.hint_view_deactivated, viewGroup, false);
        hintView.attachData(this);

        return hintView;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        // Both actions call getContext while they are being built, so createHintView must have run
        // first; otherwise the intent is created with a null Context.
        return this.createActionForIntent(BrowseIntentFactory.createForNewPack(this.getContext()), HintButton.ACTION);
    }

    @Override
    public Runnable getSecondaryClickAction() {
        // Overrides the no-thanks default. This path still logs ActionClicked, like the primary
        // one, but reports the NORMAL button.
        return this.createActionForIntent(WelcomeActivity.getIntent(this.getContext(), FragmentIdentifier.AddOns), HintButton.NORMAL);
    }

    @Override
    public boolean isBlocked() {
        return true;
    }
}
