/*
 * Shows the skipped count from an Accuracy object in a linear layout. The text view comes from
 * onFinishInflate. attachData writes the count as text, or logs an error if called before
 * inflation.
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

public class V415_Skips extends LinearLayout {

    private static final LLog LOG = LLogImpl.getLogger(V415_Skips.class);

    /**
     * Set in onFinishInflate. While null, attachData logs an error and returns without writing.
     */
    private TextView skipped;

    public V415_Skips(Context context) {
        super(context);
    }

    public V415_Skips(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V415_Skips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.skipped = ViewGetterUtils.findView(this, R.id.v415_skipped, TextView.class);
    }

    public V415_Skips attachData(Accuracy accuracy) {
        if (skipped == null) {
            LOG.e("View not inflated, cant attach data");
        } else {
            // String.valueOf keeps the count from being taken as a resource id. For example, 3
            // skips shows "3".
            skipped.setText(String.valueOf(accuracy.getSkipped()));
        }

        return this;
    }

}
