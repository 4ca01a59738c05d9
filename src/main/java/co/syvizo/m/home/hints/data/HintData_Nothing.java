/*
 * Offers the browse screen for a new pack, with its view inflated from hint_view_nothing and bound
 * to this object. It is unblocked only while no packs are installed. isBlocked asks PackDao on
 * each call, so installing the first pack blocks the hint without rebuilding this object.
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
import co.syvizo.m.home.hints.views.HintView_Nothing;

public class HintData_Nothing extends HintData {

    private final HintIdentifier identifier = HintIdentifier.Nothing;

    @Override
    public HintView_Nothing doCreateHintView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        HintView_Nothing hintView = (HintView_Nothing) inflater.inflate(R.layout.hint_view_nothing, parent, false);
        hintView.attachData(this);
        return hintView;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return identifier;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        // The primary action opens the new-pack browse intent, which is built from getContext()
        // when the action is requested.
        return createActionForIntent(BrowseIntentFactory.createForNewPack(getContext()), HintButton.ACTION);
    }

    @Override
    public boolean isBlocked() {

        // Checked live on each call rather than cached at construction. For example, with zero
        // packs installed this returns false and the hint is unblocked.
        if(PackDao.hasPacksInstalled()) {
            return true;
        }

        return false;
    }
}
