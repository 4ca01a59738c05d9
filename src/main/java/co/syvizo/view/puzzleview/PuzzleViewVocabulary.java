/*
 * Fills vocabulary rows in a slidable puzzle. Each answer arrives as a SparseArray with keys 0 to
 * 5 for the word, its translation and the prefixes and postfixes of both; fillHolderInformation
 * copies them into a VocabularyHolder. fillViewsWithInformation walks the holders in order, shows
 * the styled word with prefix and postfix on the row's solution view, lets the base class set up
 * logic and start position, puts the word on the bottom ghost and the translation on the top
 * ghost, and calls inflateAdView once after all rows.
 */
package co.syvizo.view.puzzleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.util.StyleSpanHelper;
import co.syvizo.view.solutionviews.SlidableSolutionView;
import co.syvizo.view.solutionviews.SolutionViewVocabulary;
import co.syvizo.view.solutionviews.VocabularyRowHolderView;

public class PuzzleViewVocabulary extends SlidablePuzzleView {

    private static final LLog LOG = LLogImpl.getLogger(PuzzleViewVocabulary.class);

    /**
     * Six strings for one row: the word, its translation, and a prefix and postfix for each.
     */
    private class VocabularyHolder {
        private String vocabularyText;
        private String translatedText;
        private String vocabularyPrefix;
        private String vocabularyPostfix;
        private String translatedPrefix;
        private String translatedPostfix;
    }

    public PuzzleViewVocabulary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void sideReached(SlidableSolutionView solutionView) {
    }

    /**
     * Add a solution to this puzzleviewvocabulary
     * @param baseHolder
     * @param information
     */
    @Override
    protected void fillHolderInformation(PuzzleSolutionHolder baseHolder, SparseArray<String> information) {
        VocabularyHolder correctHolder = new VocabularyHolder();
        // Attached before its fields are set; the holder keeps the same object, so the values set
        // below are visible through it.
        baseHolder.setHolderObject(correctHolder);

        // Keys 0 to 5 map to word, translation, word prefix, word postfix, translation prefix and
        // translation postfix; a missing key leaves that field null.
        correctHolder.vocabularyText = information.get(0);
        correctHolder.translatedText = information.get(1);
        correctHolder.vocabularyPrefix = information.get(2);
        correctHolder.vocabularyPostfix = information.get(3);
        correctHolder.translatedPrefix = information.get(4);
        correctHolder.translatedPostfix = information.get(5);
    }

    @Override
    protected void fillViewsWithInformation() {
        int i = 0;
        int maxSize = getHolders().size();
        LOG.i("SIZE OF OPTIONS= " + maxSize);

        for (PuzzleSolutionHolder baseHolder : getHolders()) {

            // Basic Init
            VocabularyHolder holder = (VocabularyHolder) baseHolder.getHolderObject();
            // Holder i goes to row view i, so there must be at least as many rows as holders.
            VocabularyRowHolderView surveyRowHolderView = (VocabularyRowHolderView) getHolder(i);
            SolutionViewVocabulary surveySolutionView = (SolutionViewVocabulary) surveyRowHolderView.getSolutionView();
            surveySolutionView.setText(StyleSpanHelper.getStyledVocabularySolutionSpan( holder.vocabularyPrefix,
                                                                                        holder.vocabularyText,
                                                                                        holder.vocabularyPostfix,
                                                                                        getContext()));

            // Positioning
            initLogicForSlidableView(surveySolutionView, baseHolder.getId(), surveyRowHolderView);
            initPositionOfSlidableView(surveySolutionView);

            initVocabularyRowHolderElements(surveyRowHolderView, holder);
            ++i;

        }
        LOG.i("INFORMATION AMOUNT = " + i);
        // Runs once after the loop, even when there are no holders.
        inflateAdView();
    }


    private void initVocabularyRowHolderElements(VocabularyRowHolderView surveyRowHolderView, VocabularyHolder holder) {
        surveyRowHolderView.postSetArrowVisibilty(INVISIBLE);
        // The bottom ghost shows the word, the top ghost its translation, each with its own prefix
        // and postfix.
        surveyRowHolderView.setTextGhostBottom(holder.vocabularyPrefix, holder.vocabularyText, holder.vocabularyPostfix);
        surveyRowHolderView.setTextGhostTop(holder.translatedPrefix, holder.translatedText, holder.translatedPostfix);

        // Flags the row as used.
        surveyRowHolderView.setTag(Boolean.valueOf(true));
    }


}
