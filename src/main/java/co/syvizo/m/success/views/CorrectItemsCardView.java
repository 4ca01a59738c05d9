/*
 * Card that shows the accuracy percentage from an Accuracy object as text such as 75%. The percent
 * view is found in onFinishInflate, so attachData only has an effect after inflation.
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
import co.syvizo.m.success.objects.Accuracy;

public class CorrectItemsCardView extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(CorrectItemsCardView.class);

    private TextView percent;

    public CorrectItemsCardView(Context context) {
        super(context);
    }

    public CorrectItemsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CorrectItemsCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called when {@link LayoutInflater} has finished inflating this view from the layout resource and all
     * child views have been added.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        percent = ViewGetterUtils.findView(this, R.id.v413_percent, TextView.class);
    }

    /**
     * Before inflation percent is null, so the call only logs an error. Adding the char '%' to the
     * String result appends it as text, so 75 becomes 75%. No numeric addition happens because the
     * left operand is already a String.
     */
    public CorrectItemsCardView attachData(Accuracy accuracy) {
        if (percent == null) {
            LOG.e("View not inflated, cant attach data");
        } else {
            percent.setText(String.valueOf(accuracy.getPercentage()) + '%');
        }
        // Returns this from both branches to allow chaining.
        return this;
    }


}
