/*
 * Shows the seconds-to-solve value from the latest SuccessLearningSpeed record on a card.
 * onFinishInflate binds the value text view. Outside the layout editor it then passes the whole
 * record to attachData, which formats only its solve time. No record leaves the layout's text in
 * place, and the card has no click behaviour.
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
import co.syvizo.m.success.database.SuccessLearningSpeed;
import co.syvizo.m.success.database.SuccessLearningSpeedDao;

import java.text.DecimalFormat;

public class SuccessSolveTimeCardView extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(SuccessSolveTimeCardView.class);

    private TextView secondsToSolve;

    public SuccessSolveTimeCardView(Context context) {
        super(context);
    }

    public SuccessSolveTimeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuccessSolveTimeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The record must be non-null; onFinishInflate checks this before calling.
     */
    private void attachData(SuccessLearningSpeed learningSpeed) {
        this.secondsToSolve.setText(convertFloat(learningSpeed.getSecondsToSolve()));
    }

    /**
     * Keeps at most one fractional digit, using the default locale's separator, so 7.86 becomes
     * "7.9" and 4.0 becomes "4".
     */
    private String convertFloat(float value) {
        DecimalFormat format = new DecimalFormat("#.#");
        return format.format(value);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.secondsToSolve = ViewGetterUtils.findView(this, R.id.success_solve_time_card_valueTextView, TextView.class);

        if (!isInEditMode()) {
            SuccessLearningSpeed learningSpeed = SuccessLearningSpeedDao.tryGetLast();
            if (learningSpeed != null) {
                attachData(learningSpeed);
            }
        }
    }
}
