/*
 * Shows correct, incorrect and solved counts side by side in a LinearLayout, all taken from the
 * single latest SuccessAccuracy record. onFinishInflate binds the three text views. Outside the
 * layout editor it then loads the last record and writes all three counts through attachData; if
 * there is no record, none of them change.
 */
package co.syvizo.m.success.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.database.SuccessAccuracy;
import co.syvizo.m.success.database.SuccessAccuracyDao;

public class SuccessTripleCountsView extends LinearLayout {

    private static final LLog LOG  = LLogImpl.getLogger(SuccessTripleCountsView.class);

    private TextView correct;
    private TextView wrong;
    private TextView solved;

    public SuccessTripleCountsView(Context context) {
        super(context);
    }

    public SuccessTripleCountsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuccessTripleCountsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Taking all three counts from one record keeps them consistent with each other. Each is
     * written as plain digits, so counts 12, 3 and 15 display as "12", "3" and "15". The record
     * must be non-null.
     */
    private void attachData(SuccessAccuracy successAccuracy) {
        this.correct.setText(String.valueOf(successAccuracy.getCorrectCount()));
        this.wrong.setText(String.valueOf(successAccuracy.getIncorrectCount()));
        this.solved.setText(String.valueOf(successAccuracy.getSolveCount()));
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.correct = ViewGetterUtils.findView(this, R.id.success_triple_counts_correctCountTextView, TextView.class);
        this.wrong   = ViewGetterUtils.findView(this, R.id.success_triple_counts_wrongCountTextView, TextView.class);
        this.solved  = ViewGetterUtils.findView(this, R.id.success_triple_counts_solvedCountTextView, TextView.class);

        // Skipped in the layout editor, where the DAO is not used and the views keep their layout
        // text.
        if (!isInEditMode()) {
            SuccessAccuracy successAccuracy = SuccessAccuracyDao.tryGetLast();
            if (successAccuracy != null){
                attachData(successAccuracy);
            }
        }
    }
}
