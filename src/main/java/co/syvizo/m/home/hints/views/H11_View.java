/*
 * Hint card with fixed title, description and button texts, plus a header pie chart showing
 * progress in a section supplied by the attached data. getHeaderContent inflates the header and
 * keeps the pie chart. attachData fills the chart once the template is ready, and only logs an
 * error when the data has no section. Unlike H09_View, the description does not depend on the
 * section.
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
import co.syvizo.m.home.hints.data.H11_Data;

public class H11_View extends HintTemplateView<H11_Data>
{

    /***********************
     * Fields
     **********************/
    private static final LLog LOG = LLogImpl.getLogger(H11_View.class);

    /**
     * Assigned in getHeaderContent; attachData needs it to be set before it fills the chart.
     */
    private PieChartProgressImageView pieChart;


    /***********************
     * Constructor
     **********************/
    public H11_View(Context context)
    {
        this(context, null);
    }

    public H11_View(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public H11_View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    /***********************
     * Public Interface
     **********************/
    @Override
    protected void setContent()
    {
        // All texts are fixed here, so nothing textual depends on attached data.
        this.setTitle(getString(R.string.s380_great_progress_hint_title));
        this.setDescription(getString(R.string.s381_great_progress_hint_desc));
        this.setPrimaryButtonText(getString(R.string.s379_add_packs_hint_option));
        this.setSecondaryButtonText(getString(R.string.s378_start_new_section_hint_option));
    }

    @Override
    public void attachData(H11_Data data)
    {
        super.attachData(data);

        // The section is handled only once the template reports it can take data.
        if (isReadyForData())
        {
            // A null section leaves the pie chart unfilled; the only effect is an error log entry.
            if (data.tryGetSection() != null)
            {
                pieChart.attachData(data.tryGetSection());
            }
            else
            {
                LOG.e("Can't attach section to pieChart. Section must not be null!");
            }
        }
    }


    /***********************
     * Overridden Methods
     **********************/
    @Override
    protected View getHeaderContent(FrameLayout headerFrameLayout)
    {
        // Inflated with attachToRoot false; the caller adds the returned view to the header frame.
        View inflated = LayoutInflater.from(headerFrameLayout.getContext()).inflate(R.layout.hint_header_content_items_learned, headerFrameLayout, false);
        this.pieChart = ViewGetterUtils.findView(inflated, R.id.progress_pie, PieChartProgressImageView.class);
        return inflated;
    }


}
