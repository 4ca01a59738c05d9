/*
 * Loads the overall answer percentage and checks whether enough vocabulary practice exists, then
 * builds a stats card that shows the percentage but is hidden until that practice threshold is
 * met. LazyViewLoader calls fetchData off the UI thread and createView afterwards on it, so the
 * two fields carry the results from one call to the other.
 */
package co.syvizo.modules.success.view_building.buildables;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.database.dao.PuzzleVocabularyRoundDao;
import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.modules.success.objects.Accuracy;
import co.syvizo.modules.success.views.V408_AccuracyStatsCard;

public class AccuracyCardLoadable implements LazyViewLoader.ILoadable {

    /**
     * Stays -1 until fetchData copies in the prepared Accuracy percentage.
     */
    private int percentageCorrect = -1;
    private boolean hasLearnedTerms = false;

    @Override
    public void fetchData(Context c) {
        Accuracy accuracy = new Accuracy();
        accuracy.prepare();
        percentageCorrect = accuracy.getPercentage();

        // True only when at least one term has proficiency 8 or more and over 50 vocabulary rounds
        // were solved, e.g. 30 correct plus 21 incorrect gives 51 and passes, while 50 does not.
        hasLearnedTerms =
            VocabularyKnowledgeDao.countElementsWithProficiencyAtLeastAt(8) > 0
                    && PuzzleVocabularyRoundDao.countCorrectSolved() + PuzzleVocabularyRoundDao.countIncorrectSolved() > 50;
    }

    @Override
    public View createView(ViewGroup parent) {
        V408_AccuracyStatsCard accuracyStatsCard = (V408_AccuracyStatsCard) LayoutInflater.from(
                parent.getContext().getApplicationContext()).inflate(R.layout.v408_accuracy_stats_card, parent, false);
        accuracyStatsCard.setPercent(percentageCorrect);

        if (!hasLearnedTerms) {
            accuracyStatsCard.setVisibility(View.GONE);
        }

        return accuracyStatsCard;
    }
}
