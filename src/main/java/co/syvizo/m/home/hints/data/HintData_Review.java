/*
 * Builds a hint that points to the review add-on. The primary button opens AddOnDetailsActivity
 * for AddOnIdentifier.REVIEW, and the secondary button is the shared no-thanks action. Each step
 * logs at its own level, and isBlocked returns true unconditionally.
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
import co.syvizo.m.home.hints.views.HintView_Review;

public class HintData_Review extends HintData {

    private static final LLog LOG = LLogImpl.getLogger(HintData_Review.class);

    @Override
    public HintView_Review doCreateHintView(Context context, ViewGroup parent) {
        LOG.i("doCreateHintView");
        LayoutInflater inflater = LayoutInflater.from(context);
        HintView_Review hintView_Review = (HintView_Review) inflater.inflate(R.layout.hint_view_review, parent, false);
        hintView_Review.attachData(this);
        return hintView_Review;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.Review;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        LOG.d("getPrimaryClickAction() - " + AddOnDetailsActivity.class.getSimpleName());

        // The intent is created from getContext() each time the action is requested, so the
        // context must be set by then.
        return createActionForIntent(AddOnDetailsActivity.createIntent(getContext(), AddOnIdentifier.REVIEW), HintButton.ACTION);
    }

    @Override
    public boolean isBlocked() {

        return true;
    }

    @Override
    public Runnable getSecondaryClickAction() {
        LOG.v("getSecondaryClickAction() == createNoThanksClickAction()");
        // Delegates to the base class's no-thanks action, the same secondary action several other
        // hints in this package use.
        return createNoThanksClickAction();
    }
}
