/*
 * Card that shows a bar chart with a title and an optional legend above or below it. Data may
 * arrive before or after the layout is inflated. When the child views have been found, attach
 * renders at once; otherwise it keeps the data and legend position, and onFinishInflate replays
 * the call after looking up the children. The bars are drawn by the nested details chart view,
 * which receives the same BarGraphData.
 */
package co.syvizo.m.success.flow;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.graph.BarGraphData;
import co.syvizo.m.success.graph.HorizontalGraphLegendView;
import co.syvizo.m.success.graph.LegendPosition;

public class FlowStatsBarChartView extends CardView
{
    private TextView title;
    private FlowStatsDetailsChartView chart;
    private HorizontalGraphLegendView topLegend;
    private HorizontalGraphLegendView bottomLegend;

    public FlowStatsBarChartView(Context context)
    {
        super(context);
    }

    public FlowStatsBarChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FlowStatsBarChartView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    private BarGraphData data;
    private LegendPosition legendPos;

    /**
     * Same as the two-argument form with no legend position, so neither legend is made visible.
     */
    public void attach(BarGraphData data)
    {
        attach(data, null);
    }

    public void attach(BarGraphData data, LegendPosition legendPos)
    {
        // A null title means onFinishInflate hasn't run yet, so the chart and legends are null too
        // and the call has to be deferred.
        if (title != null)
        {
            title.setText(data.getGraphTitleResId());

            // This only makes the chosen legend visible; nothing here hides the other one.
            if (legendPos != null)
            {

                if (legendPos.equals(LegendPosition.TOP))
                {
                    topLegend.setVisibility(VISIBLE);
                    topLegend.initLegend(data.getLegends(), data.getLegendAlignment());
                }


                if (legendPos.equals(LegendPosition.BOTTOM))
                {
                    bottomLegend.setVisibility(VISIBLE);
                    bottomLegend.initLegend(data.getLegends(), data.getLegendAlignment());
                }
            }

            // The chart renders only its first data, so a second attach after inflation updates
            // the title and legends but not the bars.
            chart.setBarData(data);
        }
        else
        {
            this.data = data;
            this.legendPos = legendPos;
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        this.title = ViewGetterUtils.findView(this, R.id.success_flow_stats_bar_chart_titleText, TextView.class);
        this.chart = ViewGetterUtils.findView(this, R.id.success_flow_stats_bar_chart_detailsChart, FlowStatsDetailsChartView.class);
        this.topLegend = ViewGetterUtils.findView(this, R.id.success_flow_stats_bar_chart_topLegend, HorizontalGraphLegendView.class);
        this.bottomLegend = ViewGetterUtils.findView(this, R.id.success_flow_stats_bar_chart_bottomLegend, HorizontalGraphLegendView.class);

        if (data != null) {
            this.attach(data, legendPos);
        }
    }
}
