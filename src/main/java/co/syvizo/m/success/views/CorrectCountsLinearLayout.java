/*
 * Row of three text views that show the correct, wrong and solved counts from an Accuracy object.
 * The text views are found in onFinishInflate, so attachData fills them only after inflation.
 * Calls made before that log an error and change nothing.
 */
package co.syvizo.m.success.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.objects.Accuracy;

public class CorrectCountsLinearLayout extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(CorrectCountsLinearLayout.class);

    private TextView correct;
    private TextView wrong;
    private TextView solved;

    public CorrectCountsLinearLayout(Context context) {
        super(context);
    }

    public CorrectCountsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CorrectCountsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Called when {@link LayoutInflater} has finished inflating this view from the layout resource and all
     * child views have been added.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        correct = ViewGetterUtils.findView(this, R.id.v414_correct, TextView.class);
        wrong = ViewGetterUtils.findView(this, R.id.v414_wrong, TextView.class);
        solved = ViewGetterUtils.findView(this, R.id.v414_solved, TextView.class);
    }

    /**
     * Only correct is checked for null, because all three views are assigned together in
     * onFinishInflate. String.valueOf turns each count into text. TextView.setText given an int
     * looks up a string resource instead of showing the number.
     */
    public CorrectCountsLinearLayout attachData(Accuracy accuracy) {
        if (correct == null) {
            LOG.e("View not inflated, cant attach data");
        } else {
            correct.setText(String.valueOf(accuracy.getCorrect()));
            wrong.setText(String.valueOf(accuracy.getIncorrect()));
            solved.setText(String.valueOf(accuracy.getSolved()));
        }
        // Returns this for chaining even when nothing was attached.
        return this;
    }
}
