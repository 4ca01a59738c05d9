/*
 * Shows the skipped count from an Accuracy in a text view that is found once inflation finishes.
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

public class SkipCountLinearLayout extends LinearLayout {

    private final static LLog LOG = LLogImpl.getLogger(SkipCountLinearLayout.class);

    private TextView skipped;

    public SkipCountLinearLayout(Context context) {
        super(context);
    }

    public SkipCountLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkipCountLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The text view is looked up only here, so attachData has nothing to write to before
        // inflation ends.
        this.skipped = ViewGetterUtils.findView(this, R.id.v415_skipped, TextView.class);
    }

    /**
     * Writes the skipped count as decimal text, so 3 becomes "3"; before inflation it only logs an
     * error, and the value is not kept for later. Returns this for chaining.
     */
    public SkipCountLinearLayout attachData(Accuracy accuracy) {
        if(this.skipped == null) {
            LOG.e("View not inflated, cant attach data");
        } else {
            this.skipped.setText(
                    String.valueOf(
                            accuracy.getSkipped()));
        }
        return this;
    }

}
