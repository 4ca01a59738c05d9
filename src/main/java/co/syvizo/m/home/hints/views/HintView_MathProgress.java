/*
 * Builds a hint card whose header shows a math progress chart, inflated from a layout and filled
 * with statistics loaded through MathProgressStatistics. getHeaderContent keeps the chart in a
 * field and styles it as a flat, transparent card. It registers this view as the chart's click
 * listener, so tapping the chart runs the primary click action of the attached data. Title,
 * description and primary button text come from fixed string ids.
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
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.home.hints.data.HintData_MathProgress;
import co.syvizo.m.success.graph.MathChartView;
import co.syvizo.m.success.math.MathProgressStatistics;

public class HintView_MathProgress extends HintTemplateView<HintData_MathProgress> implements View.OnClickListener
{
    private static final LLog LOG = LLogImpl.getLogger(HintView_MathProgress.class, true);
    /**
     * Set in getHeaderContent; null until the header has been built.
     */
    private MathChartView mathChart;

    public HintView_MathProgress(Context context)
    {
        this(context, null);
    }

    public HintView_MathProgress(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HintView_MathProgress(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected View getHeaderContent(FrameLayout parent)
    {
        // Inflated with attachToRoot false, so the view is only returned here and is not added to
        // parent by this method.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hint_success_math_header_content, parent, false);
        mathChart = ViewGetterUtils.findView(view, R.id.hint_success_math_header_content_mathChart, MathChartView.class);

        mathChart.setCardElevation(0);
        mathChart.setPreventCornerOverlap(true);
        // Statistics are fetched when the header is created, so the chart shows the values
        // available at that moment.
        mathChart.attachStatistics(MathProgressStatistics.getStatistics(getContext()));
        // setTextColor returns an object on which setChartBackgroundColor is chained, giving
        // white_v4 text on a yellow_v4 chart.
        mathChart.setTextColor(getResources().getColor(R.color.white_v4)).setChartBackgroundColor(getResources().getColor(R.color.yellow_v4));
        mathChart.setCardBackgroundColor(getResources().getColor(R.color.transparent_v4));
        mathChart.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v)
    {
        // Chart taps run the primary click action held by the data object inherited from
        // HintTemplateView.
        data.getPrimaryClickAction().run();
    }

    @Override
    protected void setContent()
    {
        setTitleStringId(R.string.hint_math_title);
        setDescriptionStringId(R.string.hint_math_description);
        setPrimaryButtonStringId(R.string.hint_math_primaryButtonText);
    }
}
