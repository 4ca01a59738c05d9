/*
 * Builds a hint that holds the most learned section, which is looked up once in the constructor
 * and exposed through getSection to the view bound in doCreateHintView. The primary button opens
 * the new-pack browse screen, and the secondary button is the shared no-thanks action. isBlocked
 * always returns true.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.intents.simple.BrowseIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_SectionFinish;

public class HintData_SectionFinish extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData_SectionFinish.class, true);


    private final Section section;

    public HintData_SectionFinish() {
        // Fixed at construction, so if a different section later becomes the most learned one,
        // this instance does not reflect it.
        this.section = SectionDao.tryGetMostLearnedSection();
    }

    @Override
    public HintView_SectionFinish doCreateHintView(Context context, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        HintView_SectionFinish hintView = (HintView_SectionFinish) inflater.inflate(R.layout.hint_view_section_finish, parent, false);
        hintView.attachData(this);
        return hintView;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.SectionFinish;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        return createActionForIntent(BrowseIntentFactory.createForNewPack(getContext()), HintButton.ACTION);
    }

    @Override
    public boolean isBlocked() {
        return true;
    }

    @Override
    public Runnable getSecondaryClickAction() {
        return createNoThanksClickAction();
    }

    /**
     * Returns the constructor-time lookup rather than running a fresh query.
     */
    public Section getSection() {
        return this.section;
    }
}
