/*
 * Slidable vocabulary solution that shows its row holder's arrows while selected and lays the row
 * holder out again on solve. Each selection change posts the arrow visibility through
 * ArrowRowHolderView before the base selection updates. A solve casts the row holder to
 * VocabularyRowHolderView and skips the relayout when none is set.
 */
package co.syvizo.view.solutionviews;

import android.content.Context;
import android.util.AttributeSet;

public class SolutionViewVocabulary extends SlidableSolutionView implements IArrowsSolutionView {

    public static final int PADDING_LEFT_RIGHT = 10;
    private boolean holdArrows;

    /**
     * Constructor.
     *
     * @param context the context.
     * @param attrs   the attributes.
     */

    public SolutionViewVocabulary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(final boolean selected) {
        ((ArrowRowHolderView) getRowHolderView()).postSetArrowVisibilty(selected ? VISIBLE : GONE);
        super.setSelected(selected);
    }

    @Override
    public void onIntersectEvent() {
        VocabularyRowHolderView vocabularyRowHolderView = (VocabularyRowHolderView) getRowHolderView();
        if (vocabularyRowHolderView != null) {
            vocabularyRowHolderView.requestLayout();
        }
    }


    @Override
    public void setHoldArrows(boolean holdArrows) {
        this.holdArrows = holdArrows;
    }

    @Override
    public boolean isHoldArrows() {
        return holdArrows;
    }


}
