/*
 * Shows the hint for a finished section: a pie-chart progress header bound to the attached
 * section, and a description naming that section. getHeaderContent finds the chart view and keeps
 * it in a field, and attachData then passes the Section to it. The header therefore has to exist
 * before data is attached. setContent fixes the title and button labels. The description is set
 * from the data at run time; in the layout editor it falls back to the raw resource.
 */
package co.syvizo.m.home.hints.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.data.section.Section;
import co.syvizo.m.home.hints.data.HintData_SectionFinish;
import co.syvizo.m.ui.PieChartProgressImageView;

public class HintView_SectionFinish extends HintTemplateView<HintData_SectionFinish> {

    /**
     * Progress chart from the inflated header layout. It is null until getHeaderContent has run.
     */
    private PieChartProgressImageView pieChart;

    public HintView_SectionFinish(Context context) {
        this(context, null, 0);
    }

    public HintView_SectionFinish(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HintView_SectionFinish(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void attachData(HintData_SectionFinish data) {
        // The superclass sees the data first. The argument itself is read only when the view
        // reports it is ready.
        super.attachData(data);

        if (this.isReadyForData()) {
            Section section = data.getSection();

            // A hint without a section is reported through the exception handler, and the chart
            // and description are left untouched.
            if (section == null) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException());
                return;
            }

            // The section title fills the format argument of the description resource.
            String description = getResources().getString(R.string.hint_finish_description, section.getTitle());

            pieChart.attachData(section);
            setDescriptionString(description);
        }
    }

    @Override
    protected View getHeaderContent(FrameLayout frameLayout) {
        View view = LayoutInflater.from(frameLayout.getContext()).inflate(R.layout.hint_header_progress, frameLayout, false);
        pieChart = ViewGetterUtils.findView(view, R.id.progress_pie, PieChartProgressImageView.class);
        return view;
    }

    @Override
    protected void setContent() {
        setPrimaryButtonStringId(R.string.hint_finish_primaryButton);
        setSecondaryButtonStringId(R.string.hint_finish_secondaryButton);
        setTitleStringId(R.string.hint_finish_title);

        if (this.isInEditMode()) {
            // No section exists in the editor, so the unformatted description resource is shown.
            setDescriptionStringId(R.string.hint_finish_description);
        }
    }
}
