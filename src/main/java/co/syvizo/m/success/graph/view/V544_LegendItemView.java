/*
 * One legend row: a colour swatch and a text label, both filled from a LegendItem's resource ids.
 */
package co.syvizo.m.success.graph.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.graph.LegendItem;

public class V544_LegendItemView extends LinearLayout {
    private static final LLog LOG = LLogImpl.getLogger(V544_LegendItemView.class);


    private View colorIndicator;
    private TextView text;



    public V544_LegendItemView(Context context) {
        super(context);
    }

    public V544_LegendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V544_LegendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both children are looked up here and stay null until this runs.
        this.colorIndicator = ViewGetterUtils.findView(this, R.id.v544_color_indicator, View.class);
        this.text = ViewGetterUtils.findView(this, R.id.v544_text, TextView.class);
    }
     
    public void attachData(LegendItem legendItem) {

        // Only colorIndicator is checked as the sign of inflation; before inflation the call logs
        // an error and leaves the view unchanged.
        if (this.colorIndicator == null) {
            LOG.e("Not inflated yet, cant attach data");
        } else {
            // The colour resource becomes the swatch background, and the text is loaded from a
            // string resource id.
            this.colorIndicator.setBackgroundResource(legendItem.getColorResId());
            this.text.setText(legendItem.getTextResId());
        }
    }
}
