/*
 * Fills survey rows in a slidable puzzle with one answer text each. fillHolderInformation stores
 * the text under key 0 in a SurveyHolder attached to the generic holder; fillViewsWithInformation
 * then walks the holders in order, puts each answer into the row view with the same position, lets
 * the base class set up the row's logic and start position, hides its arrow and flags the row as
 * used.
 */
package co.syvizo.view.puzzleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.solutionviews.SlidableSolutionView;
import co.syvizo.view.solutionviews.SolutionViewSurvey;
import co.syvizo.view.solutionviews.SurveyRowHolderView;

public class PuzzleViewSurvey extends SlidablePuzzleView {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewSurvey.class);

    public PuzzleViewSurvey(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Carries the answer text for one row.
     */
    private class SurveyHolder {
        private String answerText;
    }

    @Override
    protected void sideReached(SlidableSolutionView solutionView) {
    }

    @Override
    protected void fillHolderInformation(PuzzleSolutionHolder baseHolder, SparseArray<String> information) {
        SurveyHolder correctHolder = new SurveyHolder();
        correctHolder.answerText = information.get(0);
        baseHolder.setHolderObject(correctHolder);
    }

    @Override
    protected void fillViewsWithInformation() {
        int i = 0;
        int maxSize = getHolders().size();
        LOG.i("SIZE OF OPTIONS= " + maxSize);

        // Holder i is paired with row view i, so there must be at least as many row views as
        // holders.
        for (PuzzleSolutionHolder baseHolder : getHolders()) {

            // Basic Init
            SurveyHolder holder = (SurveyHolder) baseHolder.getHolderObject();
            SurveyRowHolderView surveyRowHolderView = (SurveyRowHolderView) getHolder(i);
            SolutionViewSurvey surveySolutionView = (SolutionViewSurvey) surveyRowHolderView.getSolutionView();
            surveySolutionView.setText(holder.answerText);

            // Positioning
            initLogicForSlidableView(surveySolutionView, baseHolder.getId(), surveyRowHolderView);
            initPositionOfSlidableView(surveySolutionView);


            //Arrow
            surveyRowHolderView.postSetArrowVisibilty(INVISIBLE);

            // Flags the row as used.
            surveyRowHolderView.setTag(Boolean.valueOf(true));
            i++;
        }
    }
}
