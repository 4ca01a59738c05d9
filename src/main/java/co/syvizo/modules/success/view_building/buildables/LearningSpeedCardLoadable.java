/*
 * Computes learning speed data and builds a speed card from it, hidden until enough vocabulary
 * practice exists. The LearningSpeed object is created together with the loadable, filled by
 * prepare in fetchData during LazyViewLoader's background step, and handed to the card in
 * createView on the UI thread.
 */
package co.syvizo.modules.success.view_building.buildables;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.database.dao.PuzzleVocabularyRoundDao;
import co.syvizo.database.dao.VocabularyKnowledgeDao;
import co.syvizo.modules.success.objects.LearningSpeed;
import co.syvizo.modules.success.view.V409_LearningSpeedCard;

public class LearningSpeedCardLoadable implements LazyViewLoader.ILoadable {

    private LearningSpeed speed = new LearningSpeed();
    private boolean hasLearnedTerms = false;


    @Override
    public void fetchData(Context c) {
        speed.prepare();
        // Requires a term at proficiency 8 or more and over 50 solved vocabulary rounds; 51 rounds
        // pass, 50 do not.
        hasLearnedTerms =
                VocabularyKnowledgeDao.countElementsWithProficiencyAtLeastAt(8) > 0
                        && PuzzleVocabularyRoundDao.countCorrectSolved() + PuzzleVocabularyRoundDao.countIncorrectSolved() > 50;
    }

    @Override
    public View createView(ViewGroup parent) {
        Context c = parent.getContext().getApplicationContext();
        V409_LearningSpeedCard v =  (V409_LearningSpeedCard) LayoutInflater.from(c).inflate(R.layout.v409_learning_speed, parent, false);
        v.attachData(speed);

        if (!hasLearnedTerms) {
            v.setVisibility(View.GONE);
        }

        return v;
    }
}
