/*
 * Hint that promotes the LOCK add-on until it is installed. The primary click opens that add-on's
 * details page through createActionForIntent, which logs an ACTION tap and both interactions
 * first. The secondary click is the no-thanks action, declared explicitly even though it matches
 * the inherited default.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.addons.activities.AddOnDetailsActivity;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_Lockscreen;

public class HintData_Lockscreen extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData_Lockscreen.class);

    @Override
    public HintView_Lockscreen doCreateHintView(Context context, ViewGroup viewGroup) {
        HintView_Lockscreen hintView = (HintView_Lockscreen) LayoutInflater.from(context)
                .inflate(R.layout.hint_view_lockscreen, viewGroup, false);

        hintView.attachData(this);
        return hintView;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.Lockscreen;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        // The intent is built with getContext at call time, so createHintView must have stored a
        // Context before this runs.
        return this.createActionForIntent(
                AddOnDetailsActivity.createIntent(this.getContext(), AddOnIdentifier.LOCK), HintButton.ACTION);
    }

    @Override
    public Runnable getSecondaryClickAction() {
        return createNoThanksClickAction();
    }

    @Override
    public boolean isBlocked() {
        // Becomes blocked once the LOCK add-on reports itself as installed.
        return AddOnIdentifier.LOCK.isInstalled();
    }
}
