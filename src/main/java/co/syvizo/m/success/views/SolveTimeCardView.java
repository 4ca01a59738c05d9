/*
 * Card that shows the seconds needed to solve rounds, taken from a LearningSpeed once its layout
 * has been inflated.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.objects.LearningSpeed;

public class SolveTimeCardView extends CardView {

    private final static LLog LOG = LLogImpl.getLogger(SolveTimeCardView.class);

    private TextView secondsToSolve;

    public SolveTimeCardView(Context context) {
        super(context);
    }

    public SolveTimeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolveTimeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this lookup runs, attachData cannot display anything.
        secondsToSolve = ViewGetterUtils.findView(this, R.id.v404_seconds_to_solve_round, TextView.class);
    }

    /**
     * Passes the speed value straight to setText and returns this for chaining; a call before
     * inflation only logs an error, and the data is dropped rather than kept for later.
     */
    public SolveTimeCardView attachData(LearningSpeed data) {
        if(secondsToSolve != null) {
            secondsToSolve.setText(data.getSecondsToSolveRounds());
        } else {
            LOG.e("Not inflated yet, cant attach data");
        }
        return this;
    }

}
