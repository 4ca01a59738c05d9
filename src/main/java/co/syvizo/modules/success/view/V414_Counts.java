/*
 * Shows three accuracy counts side by side in a linear layout: correct, wrong and solved.
 * onFinishInflate looks up the three text views. attachData converts each count with
 * String.valueOf and writes it. Called before inflation, it logs an error and changes nothing.
 */
package co.syvizo.modules.success.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.success.objects.Accuracy;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.log.LLogImpl;

public class V414_Counts extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(V414_Counts.class);

    private TextView correct;
    private TextView wrong;
    private TextView solved;


    public V414_Counts(Context context) {
        super(context);
    }

    public V414_Counts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V414_Counts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.correct = ViewGetterUtils.findView(this, R.id.v414_correct, TextView.class);
        this.wrong = ViewGetterUtils.findView(this, R.id.v414_wrong, TextView.class);
        this.solved = ViewGetterUtils.findView(this, R.id.v414_solved, TextView.class);
    }

    public V414_Counts attachData(Accuracy accuracy) {
        // Only correct is checked. It stands for all three views, since onFinishInflate sets them
        // together.
        if (correct == null) {
            LOG.e("View not inflated, cant attach data");
        } else {
            // Each count is turned into a string before setText. An int passed straight to setText
            // would be read as a string resource id.
            correct.setText(String.valueOf(accuracy.getCorrect()));
            wrong.setText(String.valueOf(accuracy.getIncorrect()));
            solved.setText(String.valueOf(accuracy.getSolved()));
        }
        return this;
    }

}
