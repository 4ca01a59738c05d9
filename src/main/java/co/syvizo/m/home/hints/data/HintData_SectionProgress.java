/*
 * Builds a hint that links to the most learned section. The primary button opens the new-pack
 * browse screen, and the secondary button opens that section's details. tryGetSection queries
 * SectionDao on every call instead of caching the result. isBlocked and getSecondaryClickAction
 * therefore each see the current state, and they can disagree if it changes between the two calls.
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
import co.syvizo.m.home.hints.views.HintView_Progress;
import co.syvizo.m.section.activities.SectionDetailsActivity;

public class HintData_SectionProgress extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData_SectionProgress.class);

    private final HintIdentifier identifier = HintIdentifier.SectionProgress;

    private boolean neverWarned = false;
    private Section sectionToShow;

    @Override
    public HintView_Progress doCreateHintView(Context context, ViewGroup parent) {

        if(!neverWarned) {
            LOG.warn_develop("hint section progress needs rule when to show");
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        HintView_Progress hintView = (HintView_Progress) inflater.inflate(R.layout.hint_view_progress, parent, false);
        hintView.attachData(this);
        return hintView;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return this.identifier;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        return createActionForIntent(BrowseIntentFactory.createForNewPack(getContext()), HintButton.ACTION);
    }

    @Override
    public Runnable getSecondaryClickAction() {
        // Falls back to the no-thanks action when no section exists, so a click action is always
        // returned. Otherwise the lookup runs a second time to build the intent.
        if (tryGetSection() == null) {
            LOG.e("No section found, this hint should not have been displayed, will return fallback click action");
            return createNoThanksClickAction();
        } else {
            // The NORMAL style sets this button apart from the ACTION style of the primary button.
            return createActionForIntent(SectionDetailsActivity.createIntent(getContext(), tryGetSection()), HintButton.NORMAL);
        }
    }

    /**
     * Blocked whenever no most learned section exists.
     */
    @Override
    public boolean isBlocked() {
        if (tryGetSection() == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs a fresh DAO query on every call and stores nothing, which is why
     * getSecondaryClickAction calls it twice.
     */
    public Section tryGetSection() {
        return SectionDao.tryGetMostLearnedSection();
    }
}
