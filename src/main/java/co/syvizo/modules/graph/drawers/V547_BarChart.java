/*
 * Shows a card with a title, an optional legend above or below, and a V546_VocabFlowChart fed with
 * the same BarGraphData. attach fills these views once they exist. Before inflation the title
 * field is still null, so attach only stores the data and legend position, and onFinishInflate
 * replays them.
 */
package co.syvizo.modules.graph.drawers;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.graph.data.graph.BarGraphData;
import co.syvizo.modules.graph.util.LegendPosition;
import co.syvizo.modules.graph.view.V543_HorizontalGraphLegend;

import static co.syvizo.modules.support.ui.ViewGetterUtils.findView;

/**
 * This class shows a bar chart.
 */
public class V547_BarChart extends CardView {
	private TextView title;
	private V543_HorizontalGraphLegend topLegend;
	private V546_VocabFlowChart chart;
	private V543_HorizontalGraphLegend botLegend;

	private LegendPosition legendPos;
	private BarGraphData data;

	public V547_BarChart(Context context) { super(context); }

	public V547_BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

	public V547_BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		title = findView(this, R.id.v547_title, TextView.class);
		chart = findView(this, R.id.v547_flow_chart, V546_VocabFlowChart.class);
		topLegend = findView(this, R.id.v547_top_legend, V543_HorizontalGraphLegend.class);
		botLegend = findView(this, R.id.v547_bot_legend, V543_HorizontalGraphLegend.class);

		// Replays an attach made before inflation; data stays null otherwise.
		if (data != null) attach(data, legendPos);
	}

	public void attach(BarGraphData dataCollection) { attach(dataCollection, null); }

	/**
	 * A null position, as the one-argument attach passes, leaves both legends as the layout
	 * defines them; TOP or BOTTOM makes only that legend visible and fills it.
	 */
	public void attach(BarGraphData dataCollection, LegendPosition position) {
		if (title != null) {
			title.setText(dataCollection.getGraphTitleResId());
			if (position != null) {
				if (position.equals(LegendPosition.TOP)) {
					topLegend.setVisibility(View.VISIBLE);
					topLegend.initLegend(dataCollection.getLegends(),
						dataCollection.getLegendAlignment());
				}
				if (position.equals(LegendPosition.BOTTOM)) {
					botLegend.setVisibility(View.VISIBLE);
					botLegend.initLegend(dataCollection.getLegends(),
						dataCollection.getLegendAlignment());
				}
			}

			chart.setBarData(dataCollection);
		} else {
			this.data = dataCollection;
			this.legendPos = position;
		}
	}
}
