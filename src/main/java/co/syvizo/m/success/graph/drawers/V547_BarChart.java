/*
 * Wraps a V546_VocabFlowChart in a card with a title and an optional legend above or below the
 * chart. attach fills the title and legend and passes the data to the chart. If called before
 * inflation, attach only stores the data and the legend position, and onFinishInflate replays them
 * once the child views are found.
 */
package co.syvizo.m.success.graph.drawers;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.graph.BarGraphData;
import co.syvizo.m.success.graph.LegendPosition;
import co.syvizo.m.success.graph.HorizontalGraphLegendView;

public class V547_BarChart extends CardView {

    private TextView title;
    private V546_VocabFlowChart chart;
    private HorizontalGraphLegendView topLegend;
    private HorizontalGraphLegendView botLegend;

    private BarGraphData data;
    private LegendPosition legendPos;

    public V547_BarChart(Context context) {
        super(context);
    }

    public V547_BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V547_BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = ViewGetterUtils.findView(this, R.id.v547_title, TextView.class);
        chart = ViewGetterUtils.findView(this, R.id.v547_flow_chart, V546_VocabFlowChart.class);
        topLegend = ViewGetterUtils.findView(this, R.id.v547_top_legend, HorizontalGraphLegendView.class);
        botLegend = ViewGetterUtils.findView(this, R.id.v547_bot_legend, HorizontalGraphLegendView.class);

        if(data != null) {
            attach(data, this.legendPos);
        }
    }

    public void attach(BarGraphData data, LegendPosition legendPosition) {
        // A null title means onFinishInflate has not run yet, so the child views are not
        // available.
        if(title != null) {
            title.setText(data.getGraphTitleResId());

            // With a null position no legend is made visible. Otherwise only the legend matching
            // TOP or BOTTOM is shown and filled.
            if(legendPosition != null) {
                if(legendPosition.equals(LegendPosition.TOP)) {
                    topLegend.setVisibility(VISIBLE);
                    topLegend.initLegend(data.getLegends(), data.getLegendAlignment());
                }

                if(legendPosition.equals(LegendPosition.BOTTOM)) {
                    botLegend.setVisibility(VISIBLE);
                    botLegend.initLegend(data.getLegends(), data.getLegendAlignment());
                }
            }
            // The inner chart draws only the first data it gets, so a second attach changes the
            // title and legend but not the bars.
            chart.setBarData(data);
        } else {
            this.data = data;
            this.legendPos = legendPosition;
        }
    }

    /**
     * Shorthand for attaching without a legend.
     */
    public void attach(BarGraphData data) {
        attach(data, null);
    }
}
