/*
 * Builds the math progress hint: it inflates its own card layout, binds itself to that view, and
 * routes the action button to the success development screen. isBlocked returns true
 * unconditionally, so this hint reports itself as blocked in every state.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_MathProgress;
import co.syvizo.m.success.activities.SuccessDevelopmentActivity;

public class HintData_MathProgress extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData_MathProgress.class);

    private final HintIdentifier identifier = HintIdentifier.MathProgress;

    @Override
    public HintView_MathProgress doCreateHintView(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false, so the caller decides where the card is added. The
        // cast holds only if the layout's root is a HintView_MathProgress.
        HintView_MathProgress hintView = (HintView_MathProgress) inflater.inflate(R.layout.hint_view_math_progress, container, false);
        hintView.attachData(this);
        return hintView;

    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return this.identifier;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        LOG.warn_develop("getPrimaryClickAction - needs rework after activity is split");
        // The intent is built from getContext() when the action is requested, so the context must
        // already be set by then. The button style passed is ACTION.
        return createActionForIntent(SuccessDevelopmentActivity.createIntent(getContext()), HintButton.ACTION);
    }

    @Override
    public boolean isBlocked() {
        return true;
    }
}
