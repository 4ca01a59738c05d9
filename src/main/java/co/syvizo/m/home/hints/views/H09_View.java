/*
 * Hint card that shows progress in one section as a pie chart in the header, with a description
 * that names that section. getHeaderContent inflates the header and keeps the pie chart in a
 * field. attachData then asks the data for a section and, if it gets one, fills both the
 * description and the chart. The title and button texts are fixed resources set in setContent.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.ui.PieChartProgressImageView;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.core.Section;
import co.syvizo.m.home.hints.data.H09_Data;

public class H09_View extends HintTemplateView<H09_Data>
{
    private static final LLog LOG = LLogImpl.getLogger(H09_View.class);

    /**
     * Assigned in getHeaderContent; attachData needs it to be set before it fills the chart.
     */
    private PieChartProgressImageView pieChart;

    /**
     * The section last returned by the data, or null when none was available.
     */
    private Section section;


    public H09_View(Context context)
    {
        this(context, null);
    }

    public H09_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public H09_View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setContent()
    {
        this.setPrimaryButtonText(getString(R.string.s379_add_packs_hint_option));
        this.setSecondaryButtonText(getString(R.string.s378_start_new_section_hint_option));

        this.setTitle(getResources().getString(R.string.s441_h09_title));

        // Outside edit mode the description is set only in attachData, because it needs a section
        // title as its format argument.
        if (isInEditMode())
        {
            // In edit mode a literal text is passed as the section title so the formatted
            // description can be previewed.
            this.setDescription(getResources().getString(R.string.s442_h09_desc, "{A sectionTitle}"));
        }
    }

    @Override
    public void attachData(H09_Data data)
    {
        super.attachData(data);

        // Only once the template is ready is the section resolved, and the description and chart
        // filled.
        if (isReadyForData())
        {
            // This may return null; then only an error is logged, and the description and pie
            // chart are left as they were.
            this.section = data.tryGetSectionToShow();

            if (section != null)
            {
                this.setDescription(getResources().getString(R.string.s442_h09_desc, this.section.getTitle()));
                pieChart.attachData(section);
            }
            else
            {
                LOG.e("Can't attach data to pie chart with null section!");
            }
        }

    }

    // ###################### SPECIFIC METHODS ########################

    @Override
    protected View getHeaderContent(FrameLayout headerFrameLayout)
    {
        // Inflated with attachToRoot false; the caller adds the returned view. The same layout and
        // pie chart id are used by H10_View and H11_View.
        View inflated = LayoutInflater.from(headerFrameLayout.getContext()).inflate(R.layout.hint_header_content_items_learned, headerFrameLayout, false);
        this.pieChart = ViewGetterUtils.findView(inflated, R.id.progress_pie, PieChartProgressImageView.class);
        return inflated;
    }
}
