/*
 * A hint card on HintTemplateView typed to HintDataV531, whose header holds a pie chart found in
 * an inflated layout. attachData stores the data and passes on both button views. onHintInflated
 * then asks that data for a section, formats the description with the section's title and feeds
 * the section to the pie chart. Outside edit mode it therefore needs getHeaderContent to have set
 * pieChart and attachData to have set data before onHintInflated runs.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.modules.home.hints.data.HintDataV531;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.PieChartProgressImageView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V531_Hint extends HintTemplateView<HintDataV531> {

    private static final LLog LOG = LLogImpl.getLogger(V531_Hint.class);
    /**
     * Set by getHeaderContent and read by onHintInflated.
     */
    private PieChartProgressImageView pieChart;
    /**
     * Set only by attachData; onHintInflated dereferences it whenever not in edit mode.
     */
    private HintDataV531 data;

    public V531_Hint(Context context) {
        this(context, null);
    }

    public V531_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V531_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setRightButtonText(getString(R.string.s379_add_packs_hint_option));
        this.setLeftButtonText(getString(R.string.s378_start_new_section_hint_option));

        this.setTitle(getString(R.string.s441_h09_title));
        // The layout-editor path never touches data: it sets the unformatted description and
        // leaves the pie chart empty.
        if (isInEditMode()) {
            this.setDescription(getString(R.string.s442_h09_desc));
        } else {
            final Section section = data.tryGetSectionToShow();
            if (section != null) {
                this.setDescription(this.getResources().getString(R.string.s442_h09_desc, section.getTitle()));
                pieChart.attachData(section);
            } else {
                // With no section, both the description and the chart stay unset and only an error
                // is logged.
                LOG.e("Can't attach Data V531_Hint, Section must not be null!");
            }
        }
    }

    @Override
    public void attachData(HintDataV531 data) {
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
