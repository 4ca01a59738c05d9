/*
 * Hint that is blocked once any pack is installed. Its primary click opens pack browsing for a new
 * pack through createActionForIntent, which logs an ACTION tap and the interactions first.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_GetPack;

public class HintData_GetPack extends HintData {

    private final HintIdentifier identifier = HintIdentifier.GetPack;

    @Override
    public HintView_GetPack doCreateHintView(Context context, ViewGroup viewGroup) {

        HintView_GetPack hintView = (HintView_GetPack) LayoutInflater.from(context)
                .inflate(R.layout.hint_view_get_pack, viewGroup, false);
        hintView.attachData(this);

        return hintView;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        // getContext is evaluated when the action is built, so the view must already exist.
        return createActionForIntent(BrowseIntentFactory.createForNewPack(getContext()), HintButton.ACTION);
    }

    @Override
    public boolean isBlocked() {
        // Blocked as soon as any pack is installed; for example, a fresh install with no packs
        // returns false.
        return PackDao.hasPacksInstalled();
    }
}
