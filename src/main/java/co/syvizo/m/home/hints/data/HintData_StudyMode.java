/*
 * Builds the study mode hint, which binds itself to a view inflated from hint_view_study_mode. Its
 * primary button opens the forum through a new ShowForumIntent, and its secondary button offers
 * the shared no-thanks action. isBlocked returns true unconditionally.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.intents.ShowForumIntent;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_StudyMode;

public class HintData_StudyMode extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData_StudyMode.class);

    @Override
    public HintView_StudyMode doCreateHintView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        HintView_StudyMode view_studyMode = (HintView_StudyMode) inflater.inflate(R.layout.hint_view_study_mode, parent, false);
        view_studyMode.attachData(this);
        return view_studyMode;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.StudyMode;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        // A fresh ShowForumIntent is built on each request, and unlike the other intents here it
        // is created without a context.
        return createActionForIntent(new ShowForumIntent(), HintButton.ACTION);
    }

    @Override
    public Runnable getSecondaryClickAction() {
        // Uses the base class's no-thanks action as the secondary button.
        return createNoThanksClickAction();
    }

    @Override
    public boolean isBlocked() {
        return true;
    }
}
