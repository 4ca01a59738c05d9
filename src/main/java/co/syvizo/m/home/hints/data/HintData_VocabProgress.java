/*
 * Describes the vocabulary-progress hint: it inflates and binds a HintView_VocabProgress and
 * always reports itself as blocked. Its primary action opens SuccessDevelopmentActivity.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_VocabProgress;
import co.syvizo.m.success.activities.SuccessDevelopmentActivity;

public class HintData_VocabProgress extends HintData
{
    private static final LLog LOG = LLogImpl.getLogger(HintData_VocabProgress.class);

    /**
     * Fixed per instance and returned unchanged by getHintIdentifier.
     */
    private final HintIdentifier identifier = HintIdentifier.VocabProgress;

    @Override
    public HintIdentifier getHintIdentifier()
    {
        return identifier;
    }

    @Override
    public HintView_VocabProgress doCreateHintView(Context context, ViewGroup parent)
    {
        HintView_VocabProgress hintView = (HintView_VocabProgress) LayoutInflater.from(context).inflate(R.layout.hint_view_vocab_progress, parent, false);
        hintView.attachData(this);
        return hintView;
    }

    @Override
    public Runnable getPrimaryClickAction()
    {
        // This warning is logged on every call, so each request for the primary action emits one.
        // The intent is built from the hint's context obtained through getContext.
        LOG.warn_develop("getPrimaryClickAction - needs rework after activity is split");
        Context context = getContext();
        Intent testVocabIntent = SuccessDevelopmentActivity.createIntent(context);
        return createActionForIntent(testVocabIntent, HintButton.ACTION);
    }

    @Override
    public boolean isBlocked()
    {
        return true;
    }
}
