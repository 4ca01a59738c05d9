/*
 * Shows a solve-time figure on a card. onFinishInflate finds the text view, and attachData writes
 * the value of getSecondsToSolveRounds into it. Because the view only exists after inflation,
 * attachData called earlier is logged as an error and the data is dropped, not kept for later.
 */
package co.syvizo.modules.success.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.success.objects.LearningSpeed;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.log.LLogImpl;

public class V404_SolveTimeCard extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(V404_SolveTimeCard.class);

    /**
     * Stays null until onFinishInflate runs, and attachData uses that null to tell that the card
     * is not inflated yet.
     */
    private TextView secondsToSolve;

    public V404_SolveTimeCard(Context context) {
        super(context);
    }

    public V404_SolveTimeCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V404_SolveTimeCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        secondsToSolve = ViewGetterUtils.findView(this, R.id.v404_seconds_to_solve_round, TextView.class);
    }

    /**
     * Returns this so calls can be chained. The data argument is read without a null check.
     */
    public V404_SolveTimeCard attachData(LearningSpeed data) {
        if (secondsToSolve != null) {
            secondsToSolve.setText(data.getSecondsToSolveRounds());
        } else {
            LOG.e("Not inflated yet, cant attach data");
        }

        return this;
    }
}
