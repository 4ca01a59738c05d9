/*
 * Shows one legend entry as a colored swatch next to a text label, both taken as resource IDs from
 * a LegendItem. The child views are found in onFinishInflate, so attachData only has an effect
 * once inflation has finished; an earlier call logs an error and the data is dropped.
 */
package co.syvizo.modules.graph.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.graph.data.LegendItem;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.ViewGetterUtils;

/**
 * A single legend item that consists of a color indicator and a text representing it
 *
 */
public class V544_LegendItemView extends LinearLayout {

    private static final LLog LOG = LLog.getLogger(V544_LegendItemView.class);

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

        this.colorIndicator = ViewGetterUtils.findView(this, R.id.v544_color_indicator, View.class);
        this.text = ViewGetterUtils.findView(this, R.id.v544_text, TextView.class);
    }

    /**
     * colorIndicator doubles as the inflation check, since it is only assigned in onFinishInflate.
     */
    public void attachData(LegendItem legendItem) {
        if(colorIndicator == null) {
            LOG.e("Not inflated yet, cant attach data");
        } else {
            // setBackgroundResource and setText(int) both take resource IDs, so the item must
            // carry color and string resource IDs rather than raw color values or text.
            colorIndicator.setBackgroundResource(legendItem.getColorResId());
            text.setText(legendItem.getTextResId());
        }
    }
}
