/*
 * Draws a bar chart inside a BarCanvas, with value labels on the Y axis and category labels on the
 * X axis. setBarData stores the data and, once the child views exist, builds the Y labels, then
 * the X labels, then hands the bars to the canvas. A rendered flag makes this happen at most once,
 * so later data is stored but never drawn. The Y scale comes from getMaxValue, which is the
 * largest statistic across all bars and is cached after it is first computed.
 */
package co.syvizo.m.success.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.graph.BarCanvas;
import co.syvizo.m.success.graph.BarData;
import co.syvizo.m.success.graph.BarGraphData;
import co.syvizo.m.success.graph.GraphLabels;

public class FlowStatsDetailsChartView extends RelativeLayout
{
    private static final LLog LOG = LLogImpl.getLogger(FlowStatsDetailsChartView.class);

    private BarCanvas barContainer;
    private LinearLayout xLabelContainer;
    private LinearLayout yLabelContainer;
    private BarGraphData data;
    private double maxValue = -1;
    private int labelTextStyle = R.style.body_medium_graph_label_style;
    private boolean rendered = false;

    public FlowStatsDetailsChartView(Context context)
    {
        super(context);
    }

    public FlowStatsDetailsChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FlowStatsDetailsChartView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Adds one TextView per X label with width 0 and weight 1, so the labels spread evenly under
     * the bars. It skips when labels are absent, the count is zero or the list is empty; otherwise
     * the list needs at least getLabelCount entries.
     */
    private void addXLabels()
    {


        GraphLabels graphLabels = data.tryGetXLabels();

        if (graphLabels == null || graphLabels.getLabelCount() == 0 || graphLabels.getLabels().isEmpty()) {
            return;
        }


        for (int i = 0; i < graphLabels.getLabelCount(); i++)
        {
            TextView label = new TextView(getContext());

            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            label.setTextAppearance(getContext(), labelTextStyle);
            label.setGravity(Gravity.CENTER);
            String xLabelValue = graphLabels.getLabels().get(i).getText();
            if (xLabelValue != null) {
                label.setText(xLabelValue);
            }
            xLabelContainer.addView(label,parm);
        }

    }

    private void addYLabels()
    {
        GraphLabels graphLabels = data.tryGetYLabels();
        if (graphLabels == null || graphLabels.getLabelCount() == 0) {
            return;
        }

        for (int i = 0; i < graphLabels.getLabelCount(); i ++)
        {
            TextView label = new TextView(getContext());
            label.setTextAppearance(getContext(), labelTextStyle);

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f);

            // The top label shows the maximum, the bottom label shows 0, and the middle ones scale
            // linearly. For example, with 5 labels and a maximum of 400, i = 1 gives 400 * 3 / 4 =
            // 300, shown as 0.3k. Counts of 1 or 2 never reach the division, so count - 1 is never
            // zero there.
            if(i == 0){
                label.setText(getLabel(Math.round(getMaxValue())));
                label.setGravity(Gravity.TOP|Gravity.CENTER);
            }else if(i == graphLabels.getLabelCount() -1){
                label.setText(String.valueOf(0));
                label.setGravity(Gravity.BOTTOM|Gravity.CENTER);
            }else{
                label.setText(getLabel(Math.round((float) getMaxValue() * (graphLabels.getLabelCount() - 1 - i) / (graphLabels.getLabelCount() - 1))));
                label.setGravity(Gravity.CENTER);
            }

            // Explicit label text replaces the computed value but keeps its gravity. Unlike the X
            // axis, an empty list falls back to the computed values.
            if (!graphLabels.getLabels().isEmpty()) {
                String yLabelValue = graphLabels.getLabels().get(i).getText();
                if (yLabelValue != null) {
                    label.setText(yLabelValue);
                }
            }
            yLabelContainer.addView(label, param);
        }
    }


    /**
     * Values up to 100 are shown as they are. Larger values drop the last two digits and are
     * divided by 1000, so 1234 becomes 1200 and then "1.2k".
     */
    private static String getLabel(long labelValue) {

        if (labelValue > 100) {
            // Rounded down to hundreds, shown in thousands
            return String.valueOf((labelValue - labelValue % 100) / 1000f + "k");
        } else
            return String.valueOf(labelValue);
    }

    private double getMaxValue()
    {
        // -1 marks "not yet computed". If there are no bars, or no statistic is above -1, the
        // value stays -1 and is recomputed on every call.
        if (maxValue == -1)
        {
            double maxValue = -1;

            for (BarData barData : data.getBars())
            {
                for (Number value : barData.getStatistic())
                {
                    double doubleValue = value.doubleValue();

                    if (doubleValue > maxValue)
                    {
                        maxValue = doubleValue;
                    }
                }
            }

            this.maxValue = maxValue;

        }

        return this.maxValue;
    }


    /**
     * Must be called before the data is rendered, because labels take the style only when they are
     * created; it returns this for chaining.
     */
    public FlowStatsDetailsChartView labelTextStyle(int labelTextStyle) {
        this.labelTextStyle = labelTextStyle;
        return this;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.barContainer = ViewGetterUtils.findView(this, R.id.success_flow_stats_details_chart_barCanvas, BarCanvas.class);
        this.xLabelContainer = ViewGetterUtils.findView(this, R.id.success_flow_stats_details_chart_xLabelContainer, LinearLayout.class);
        this.yLabelContainer = ViewGetterUtils.findView(this, R.id.success_flow_stats_details_chart_yLabelContainer, LinearLayout.class);

        // Replays data that was set before inflation, when barContainer was still null.
        setBarData(data);
    }

    public void setBarData(BarGraphData data) {
        this.data = data;

        if (!rendered && this.barContainer != null && data != null)
        {
            rendered = true;

            addYLabels();
            addXLabels();
            barContainer.render(data.getBars());
        }
    }
}
