/*
 * Shows an accuracy percentage on a card. The text view is found in onFinishInflate. attachData
 * then writes getPercentage followed by a percent sign, or logs an error if inflation has not
 * happened yet.
 */
package co.syvizo.modules.success.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.success.objects.Accuracy;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.log.LLogImpl;

public class V413_Correct extends CardView {

    private static final LLog LOG = LLogImpl.getLogger(V413_Correct.class);

    /**
     * Null until onFinishInflate, which is how attachData detects that the view is not inflated.
     */
    private TextView percent;

    public V413_Correct(Context context) {
        super(context);
    }

    public V413_Correct(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V413_Correct(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.percent = ViewGetterUtils.findView(this, R.id.v413_percent, TextView.class);
    }

    public V413_Correct attachData(Accuracy accuracy) {
        if (percent == null) {
            LOG.e("View not inflated, cant attach data");
        } else {
            // Example: a percentage of 87 is shown as "87%". String.valueOf formats it without any
            // rounding here.
            percent.setText(String.valueOf(accuracy.getPercentage()) + "%");
        }

        return this;
    }
}
