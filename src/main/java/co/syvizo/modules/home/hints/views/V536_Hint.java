/*
 * A hint card on HintTemplateView typed to HintDataV536, with a pie chart found in an inflated
 * header layout. attachData wires both buttons, fetches the section, keeps it in a field and
 * writes the description from the section's title. onHintInflated sets the fixed texts and,
 * outside edit mode, gives the stored section to the pie chart. It needs getHeaderContent to have
 * set pieChart and attachData to have run beforehand.
 */
package co.syvizo.modules.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.modules.home.hints.data.HintDataV536;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.ui.PieChartProgressImageView;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.home.hints.views.HintTemplateView;

public class V536_Hint extends HintTemplateView<HintDataV536> {

    private static final LLog LOG = LLogImpl.getLogger(V536_Hint.class);
    private PieChartProgressImageView pieChart;
    /**
     * Set by attachData from the data object; it holds whatever tryGetSectionToShow returned.
     */
    private Section section;

    public V536_Hint(Context context) {
        this(context, null);
    }

    public V536_Hint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public V536_Hint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onHintInflated() {
        this.setRightButtonText(getString(R.string.s379_add_packs_hint_option));
        this.setLeftButtonText(getString(R.string.s378_start_new_section_hint_option));

        this.setTitle(this.getResources().getString(R.string.s441_h09_title));
        if (isInEditMode()) {
            // In edit mode the format argument is filled with a literal placeholder instead of a
            // section title.
            this.setDescription(this.getResources().getString(R.string.s442_h09_desc, "{A sectionTitle}"));
        } else {
            // Uses the section stored by attachData, so that call must come first; pieChart comes
            // from getHeaderContent.
            pieChart.attachData(section);
        }

    }

    @Override
    public void attachData(HintDataV536 data) {
        data.attachLeftButton(this.getLeftButtonView());
        data.attachRightButton(this.getRightButtonView());
        // Outside edit mode, onHintInflated never sets the description, so the one written here
        // stays.
        section = data.tryGetSectionToShow();
        if (section != null) {
            this.setDescription(this.getResources().getString(R.string.s442_h09_desc, section.getTitle()));
        } else {
            // With a null section, the description is left unset and only an error is logged.
            LOG.e("Can't attach data to pie chart with null section!");
        }
    }


    @Override
    protected View getHeaderContent(FrameLayout parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View headerView = inflater.inflate(R.layout.hint_header_content_items_learned, parent, false);
        pieChart = ViewGetterUtils.findView(headerView, R.id.progress_pie, PieChartProgressImageView.class);
        return headerView;
    }
}
