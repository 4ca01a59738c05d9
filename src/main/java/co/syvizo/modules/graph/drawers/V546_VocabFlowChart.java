package co.syvizo.modules.graph.drawers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.modules.graph.data.graph.BarGraphData;
import co.syvizo.modules.graph.data.graph.GraphLabels;
import co.syvizo.modules.graph.data.graph.bar.BarData;
import co.syvizo.modules.graph.drawers.canvas.BarCanvas;
import co.syvizo.modules.log.LLog;

import static co.syvizo.modules.support.ui.ViewGetterUtils.findView;

/**
 * This view shows the actual flow chart with all labels and bars.
 * The bars are handed to the bar container which renders them.
 * The labels are created as TextViews with the label text style and added to the x and y
 * label containers. A given label text replaces the calculated one.
 */
public class V546_VocabFlowChart extends RelativeLayout {
	private static final LLog LOG = LLog.getLogger(V546_VocabFlowChart.class);

	private BarCanvas barContainer;
	private LinearLayout xLabelContainer;
	private LinearLayout yLabelContainer;

	private BarGraphData data;
	/**
	 * -1 means not computed. Once set, it is kept for the life of the view.
	 */
	private double maxValue = -1;
	private int labelTextStyle = R.style.body_medium_graph_label_style;

	/**
	 * Labels are appended to their containers, so rendering twice would duplicate them. Data
	 * passed after the first render is stored but not drawn.
	 */
	private boolean rendered = false;

	public V546_VocabFlowChart(Context context) { super(context); }

	public V546_VocabFlowChart(Context context, AttributeSet attrs) { super(context, attrs); }

	public V546_VocabFlowChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		barContainer = findView(this, R.id.v546_bar_container, BarCanvas.class);
		xLabelContainer = findView(this, R.id.v546_label_x_container, LinearLayout.class);
		yLabelContainer = findView(this, R.id.v546_labels_y_container, LinearLayout.class);

		// Replays data that was passed before inflation. setBarData ignores data until
		// barContainer exists.
		setBarData(data);
	}

	public V546_VocabFlowChart labelTextStyle(int styleResId) {
		labelTextStyle = styleResId;
		return this;
	}

	public void setBarData(BarGraphData data) {
		this.data = data;
		if (!rendered && barContainer != null && data != null) {
			rendered = true;
			addYLabels();
			addXLabels();
			barContainer.render(data.getBars());
		}
	}

	private void addXLabels() {
		GraphLabels xLabels = data.tryGetXLabels();
		// The label list must hold at least getLabelCount() entries, because items are read by
		// index up to that count.
		if (xLabels != null && xLabels.getLabelCount() != 0 && !xLabels.getLabels().isEmpty()) {
			// Build the labels with evenly spaced rectangles where the text is centered.
			for (int i = 0; i < xLabels.getLabelCount(); i++) {
				TextView label = new TextView(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout
					.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);

				label.setTextAppearance(getContext(), labelTextStyle);
				label.setGravity(Gravity.CENTER);
				String text = xLabels.getLabels().get(i).getText();
				if (text != null) label.setText(text);

				xLabelContainer.addView(label, lp);
			}
		}
	}

	private void addYLabels() {
		GraphLabels yLabels = data.tryGetYLabels();
		if (yLabels != null && yLabels.getLabelCount() != 0) {
			// Build the labels with evenly spaced rectangles.
			for (int i = 0; i < yLabels.getLabelCount(); i++) {
				TextView label = new TextView(getContext());
				label.setTextAppearance(getContext(), labelTextStyle);
				LinearLayout.LayoutParams lp =
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1f);

				// Just calculate the label text.
				if (i == 0) { // First
					// The first label shows the max value and is pinned to the top. The last label
					// shows 0 and is pinned to the bottom.
					label.setText(getLabel(Math.round(getMaxValue())));
					label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
				} else if (i == yLabels.getLabelCount() -1) { // Last
					label.setText(String.valueOf(0));
					label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				} else { // All others
					// Middle labels step linearly from max down to 0. With four labels and a max of
					// 300, the labels read "0.3k", "0.2k", "100" and "0".
					label.setText(getLabel(Math.round((float) getMaxValue() * (yLabels.getLabelCount() - 1 - i) / (yLabels.getLabelCount() - 1))));
					label.setGravity(Gravity.CENTER);
				}

				// Overwrite the label with the given text if one is present.
				if (!yLabels.getLabels().isEmpty()) {
					String text = yLabels.getLabels().get(i).getText();
					if (text != null) label.setText(text);
				}

				yLabelContainer.addView(label, lp);
			}
		}
	}

	/**
	 * Calculate the maximum number of all bars.
	 */
	private double getMaxValue(){
		if (maxValue == -1) {
			// With no bars or no statistics the max stays -1, and the top label reads "-1".
			double biggestValue = -1;
			for (BarData bar : data.getBars()) {
				for (Number n : bar.getStatistic()) {
					double i = n.doubleValue();
					if (i > biggestValue) biggestValue = i;
				}
			}
			maxValue = biggestValue;
		}
		return maxValue;
	}

	/**
	 * Same formatting as in V406: values above 100 are cut to hundreds and shown in thousands, so
	 * 1234 becomes "1.2k".
	 */
	private static String getLabel(long value){
		return value>100? (String.valueOf((value-(value%100))/1000f + "k")): String.valueOf(value);
	}
}
