/*
 * Slidable survey solution whose row holder shows arrows while it is selected and is laid out
 * again on solve. Each selection change posts the arrow visibility to the row holder, which must
 * be an ArrowRowHolderView, before the base selection updates, and a solve skips the relayout when
 * no row holder is set.
 */
package co.syvizo.view.solutionviews;

import android.content.Context;
import android.util.AttributeSet;

public class SolutionViewSurvey extends SlidableSolutionView implements IArrowsSolutionView {

    public static final int PADDING_LEFT_RIGHT = 10;
    /**
     * Stored and returned for IArrowsSolutionView callers; nothing in this class reads it.
     */
    private boolean holdArrows;

    /**
     * Constructor.
     *
     * @param context the context.
     * @param attrs   the attributes.
     */

    public SolutionViewSurvey(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(final boolean selected) {
        ((ArrowRowHolderView) getRowHolderView()).postSetArrowVisibilty(selected ? VISIBLE : GONE);
        super.setSelected(selected);
    }

    @Override
    public void onIntersectEvent() {
        if (getRowHolderView() != null) {
            getRowHolderView().requestLayout();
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
