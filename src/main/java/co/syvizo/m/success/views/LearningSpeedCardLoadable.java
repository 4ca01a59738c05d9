/*
 * Loads learning-speed data in the background and builds its card. The card is hidden with GONE
 * unless the user has learned terms or the statistics dev switch is on. The learned-terms test
 * uses the same thresholds as the development state in LearningDevelopmentCardLoadable: an element
 * at proficiency 8.0 or more and over 50 solved vocabulary rounds.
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
import co.syvizo.m.success.objects.LearningSpeed;

public class LearningSpeedCardLoadable implements LazyViewLoader.ILoadable {

    private LearningSpeed speed = new LearningSpeed();
    private boolean hasLearnedTerms = false;

    @Override
    public void fetchData(Context applicationContext) {
        // prepare runs on the background thread, and createView later hands the prepared object to
        // the card.
        speed.prepare();
        hasLearnedTerms = hasLearnedTerms() || DevSwitches.SUCCESS.isForceStatistics();
    }

    private boolean hasLearnedTerms() {
        boolean knowsSomething = VocabularyKnowledgeDao.countElementsWithProficiencyAtLeastAt(8.0) > 0;
        boolean solved50Rounds = RoundDao.countSolvedFor(DaoManager.getPuzzleVocabularyRoundDao().queryBuilder()) > 50;
        return knowsSomething && solved50Rounds;
    }

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext().getApplicationContext();
        LearningSpeedCardView view = (LearningSpeedCardView) LayoutInflater.from(context)
                .inflate(R.layout.v409_learning_speed, parent, false);
        view.attachData(speed);

        // The hidden card is still returned, so LazyViewLoader still removes the spinner and the
        // slot ends up empty.
        if (!hasLearnedTerms) view.setVisibility(View.GONE);
        return view;
    }
}
