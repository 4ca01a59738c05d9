/*
 * Builds a hint whose primary button opens the marketplace activity and whose secondary button
 * opens details for the most learned section. The section is looked up in doCreateHintView and
 * stored in sectionToShow. getSecondaryClickAction and tryGetSectionToShow therefore depend on a
 * view having been created first, and see null before that. isBlocked always returns true.
 */
package co.syvizo.m.home.hints.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.data.WarnException;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.getpacks.data.section.SectionDao;
import co.syvizo.m.home.data.HintIdentifier;
import co.syvizo.m.home.hints.HintButton;
import co.syvizo.m.home.hints.views.HintView_Out;
import co.syvizo.m.home.quizlet.marketplace.QuizletMarketPlaceActivity;
import co.syvizo.m.section.activities.SectionDetailsActivity;

public class HintData_Out extends HintData {
    private static final LLog LOG = LLogImpl.getLogger(HintData_Out.class);
    /**
     * Shared by all instances, so the warning and report below go out at most once per process,
     * not once per hint.
     */
    private static boolean everWarned = false;

    private Section sectionToShow;

    @Override
    public HintView_Out doCreateHintView(Context context, ViewGroup parent) {
        // Re-read on every view creation, so a newly created view may point at a different section
        // than an earlier one did.
        this.sectionToShow = SectionDao.tryGetMostLearnedSection();

        if (!everWarned) {
            LOG.w("is Blocked() should count remaining items, might be too early to show");
            // Sends a WarnException through the exception handler alongside the log line.
            ExceptionHandler.logAndSendException(new WarnException());
            everWarned = true;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        HintView_Out hintView_Out = (HintView_Out) inflater.inflate(R.layout.hint_view_out, parent, false);
        hintView_Out.attachData(this);
        return hintView_Out;
    }

    @Override
    public HintIdentifier getHintIdentifier() {
        return HintIdentifier.Out;
    }

    @Override
    public Runnable getPrimaryClickAction() {
        return createActionForIntent(QuizletMarketPlaceActivity.createMarketIntent(getContext()), HintButton.ACTION);
    }

    @Override
    public boolean isBlocked() {
        return true;
    }

    @Override
    public Runnable getSecondaryClickAction() {
        // Uses the section captured at the last doCreateHintView call, with the NORMAL button
        // style instead of ACTION.
        return createActionForIntent(SectionDetailsActivity.createIntent(getContext(), sectionToShow), HintButton.NORMAL);
    }

    //region Getter / Tester
    public Section tryGetSectionToShow() {
        return sectionToShow;
    }
    //endregion
}
