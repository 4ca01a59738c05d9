/*
 * Lazy-loading card that works out the accuracy percentage in fetchData and builds the accuracy
 * card from it in createView. fetchData must run first, or the fields keep their defaults. The
 * card is always inflated but is set to GONE unless the learned-terms check passes or the
 * statistics dev switch forces it.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.application.dev.DevSwitches;
import co.syvizo.m.alg.round_dao.RoundDao;
import co.syvizo.m.alg.knowledge.VocabularyKnowledgeDao;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.success.objects.Accuracy;

public class AccuracyCardLoadable implements LazyViewLoader.ILoadable {

    /**
     * Stays -1 until fetchData runs.
     */
    private int percentageCorrect = -1;
    private boolean hasLearnedTerms = false;

    @Override
    public void fetchData(Context appContext) {
        Accuracy accuracy = new Accuracy();
        accuracy.prepare();
        this.percentageCorrect = accuracy.getPercentage();
        this.hasLearnedTerms = hasLearnedTerms() || DevSwitches.SUCCESS.isForceStatistics();
    }

    /**
     * True only when at least one vocabulary element has proficiency 8 or more and more than 50
     * puzzle vocabulary rounds are solved. Exactly 50 solved rounds does not pass.
     */
    private boolean hasLearnedTerms() {
        return VocabularyKnowledgeDao.countElementsWithProficiencyAtLeastAt(8)
                > 0
                && RoundDao.countSolvedFor(DaoManager.getPuzzleVocabularyRoundDao()
                .queryBuilder()) > 50;
    }

    @Override
    public View createView(ViewGroup parent) {
        Context appContext = parent.getContext().getApplicationContext();
        // Inflating with attachToRoot false returns the card itself with the parent's layout
        // params, and leaves adding it to the caller.
        AccuracyStatsCardView accuracyStatsCardView = (AccuracyStatsCardView) LayoutInflater
                .from(appContext)
                .inflate(R.layout.v408_accuracy_stats_card, parent, false);
        accuracyStatsCardView.setPercent(percentageCorrect);
        if (!hasLearnedTerms) {
            accuracyStatsCardView.setVisibility(View.GONE);
        }
        return accuracyStatsCardView;
    }
}
