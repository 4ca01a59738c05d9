/*
 * A hint card on HintTemplateView typed to HintDataV537, whose title, description and button
 * labels are fixed strings and whose header is a pie chart from an inflated layout. attachData
 * stores the data and passes on both button views. onHintInflated sets the texts and, if the data
 * yields a section, gives it to the pie chart. Because it reads both data and pieChart, attachData
 * and getHeaderContent must have run before it, and no edit-mode branch guards this.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.modules.home.hints.data.HintDataV537;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.PieChartProgressImageView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V537_Hint extends HintTemplateView<HintDataV537> {

    private static final LLog LOG = LLogImpl.getLogger(V537_Hint.class);
    private PieChartProgressImageView pieChart;
    /**
     * Set only by attachData and read by onHintInflated.
     */
    private HintDataV537 data;

    public V537_Hint(Context context) {
        this(context, null);
    }

    public V537_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V537_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setTitle(getString(R.string.s380_great_progress_hint_title));
        this.setDescription(getString(R.string.s381_great_progress_hint_desc));

        this.setRightButtonText(getString(R.string.s379_add_packs_hint_option));
        this.setLeftButtonText(getString(R.string.s378_start_new_section_hint_option));

        // The section is requested once for the null test and again to attach it to the chart.
        if (data.tryGetSection() != null) {
            pieChart.attachData(data.tryGetSection());
        } else {
            // Without a section the chart stays empty, while the texts set above remain in place.
            LOG.e("Can't attach section to pieChart. Section must not be null!");
        }

    }

    @Override
    public void attachData(HintDataV537 data) {
        this.data = data;
        data.attachLeftButton(this.getLeftButtonView());
        data.attachRightButton(this.getRightButtonView());
    }

    @Override
    protected View getHeaderContent(FrameLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View headerView = inflater.inflate(R.layout.hint_header_content_items_learned, parent, false);
        pieChart = ViewGetterUtils.findView(headerView, R.id.progress_pie, PieChartProgressImageView.class);
        return headerView;
    }
}
