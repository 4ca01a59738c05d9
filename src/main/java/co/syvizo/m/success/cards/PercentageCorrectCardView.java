/*
 * Displays the accuracy percentage from the latest SuccessAccuracy record on a card, filling in
 * the text once the child views have been inflated. It has no click handling and keeps no state of
 * its own. If no record exists, the percentage view keeps whatever text the layout gives it.
 */
package co.syvizo.m.success.cards;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.database.SuccessAccuracy;
import co.syvizo.m.success.database.SuccessAccuracyDao;

/**
 * This is a custom card view that displays the percentage of correct answers.
 */
public class PercentageCorrectCardView extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(PercentageCorrectCardView.class);

    public PercentageCorrectCardView(Context context) {
        super(context);
    }

    public PercentageCorrectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentageCorrectCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Looked up in onFinishInflate because the card's children from the layout exist only once
        // inflation has finished.
        TextView percentage = ViewGetterUtils.findView(this, R.id.success_percentage_correct_card_percentTextView, TextView.class);

        // Only on real devices, not in the layout editor
        if ( !isInEditMode() ) {
            SuccessAccuracy successAccuracy = SuccessAccuracyDao.tryGetLast();
            if (successAccuracy != null) {
                // The percent sign is appended to the raw value, so 87 shows as "87%".
                percentage.setText(successAccuracy.getPercentageCorrect() + "%");
            }
        }

    }
}
