/*
 * Shows the solve count from the latest SuccessAccuracy record on a card, written once the card's
 * children have been inflated. Outside the layout editor it loads the record and passes only its
 * solve count to attachData. In the editor, or when there is no record, the value view keeps the
 * layout's text.
 */
package co.syvizo.m.success.cards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.database.SuccessAccuracy;
import co.syvizo.m.success.database.SuccessAccuracyDao;

public class SuccessYouSolvedCardView extends CardView {

    private TextView valueTextView;

    public SuccessYouSolvedCardView(Context context) {
        super(context);
    }

    public SuccessYouSolvedCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuccessYouSolvedCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void attachData(long solveCount) {
        // Written as plain digits without grouping, so 2500 shows as "2500".
        this.valueTextView.setText(String.valueOf(solveCount));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Bound before the data load below writes to it.
        this.valueTextView = ViewGetterUtils.findView(this, R.id.success_you_solved_card_valueTextView, TextView.class);

        if (!isInEditMode()) {
            // The latest accuracy record. Only its solve count is shown.
            SuccessAccuracy lastAccuracy = SuccessAccuracyDao.tryGetLast();
            if (lastAccuracy != null) {
                attachData(lastAccuracy.getSolveCount());
            }
        }
    }
}
