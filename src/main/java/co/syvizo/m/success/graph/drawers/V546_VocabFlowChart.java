/*
 * Draws a bar graph from a BarGraphData: the bars go to a BarCanvas, and TextViews are built for a
 * column of y labels and a row of x labels. Data may arrive before or after inflation: setBarData
 * stores it, and onFinishInflate calls setBarData again once the containers are found. Drawing
 * happens at most once. The y label values come from the largest statistic over all bars, which is
 * computed lazily and cached in maxValue.
 */
package co.syvizo.m.success.graph.drawers;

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
import co.syvizo.m.success.graph.BarGraphData;
import co.syvizo.m.success.graph.GraphLabels;
import co.syvizo.m.success.graph.BarData;
import co.syvizo.m.success.graph.BarCanvas;

public class V546_VocabFlowChart extends RelativeLayout {

    private static final LLog LOG = LLogImpl.getLogger(V546_VocabFlowChart.class);

    private BarGraphData data;

    private BarCanvas barContainer;
    private LinearLayout yLabelContainer;
    private LinearLayout xLabelContainer;

    private double maxValue = -1;
    private int labelTextStyle = R.style.body_medium_graph_label_style;

    private boolean rendered = false;

    public V546_VocabFlowChart(Context context) {
        super(context);
    }

    public V546_VocabFlowChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V546_VocabFlowChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        barContainer = ViewGetterUtils.findView(this, R.id.v546_bar_container, BarCanvas.class);
        xLabelContainer = ViewGetterUtils.findView(this, R.id.v546_label_x_container, LinearLayout.class);
        yLabelContainer = ViewGetterUtils.findView(this, R.id.v546_labels_y_container, LinearLayout.class);

        // Replays data given before inflation; if none was given, data is null and nothing is
        // drawn until setBarData is called.
        setBarData(data);
    }

    public void setBarData(BarGraphData data) {
        this.data = data;

        // The rendered flag makes later calls only replace the data field; views are not rebuilt
        // and labels are not added a second time.
        if(!rendered && barContainer != null && data != null) {
            rendered = true;
            addYLabels();
            addXLabels();
            barContainer.render(data.getBars());
        }
    }

    private void addXLabels() {
        GraphLabels labels = data.tryGetXLabels();
        if(labels == null || labels.getLabelCount() == 0) {
            return;
        }

        // A label count above zero with an empty list still gives no x labels, because the loop
        // reads getLabels().get(i) and needs an entry for each index up to getLabelCount.
        if(labels.getLabels().isEmpty()) {
            return;
        }

        for (int i = 0; i < labels.getLabelCount(); i++) {
            TextView label = new TextView(getContext());
            // Width 0 with weight 1 gives each x label an equal share of the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

            label.setTextAppearance(getContext(), labelTextStyle);
            label.setGravity(Gravity.CENTER);

            String barLabel = labels.getLabels().get(i).getText();
            if(barLabel != null)
                label.setText(barLabel);

            xLabelContainer.addView(label, params);
        }
    }

    private void addYLabels() {
        GraphLabels labels = data.tryGetYLabels();
        if(labels == null || labels.getLabelCount() == 0) {
            return;
        }

        for (int i = 0; i < labels.getLabelCount(); i++) {
            TextView label = new TextView(getContext());

            label.setTextAppearance(getContext(), labelTextStyle);

            // Height 0 with weight 1 spaces the y labels evenly down the column.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1);

            // The first label is placed at the top and shows the rounded maximum. The last label
            // is placed at the bottom and shows 0.
            if(i == 0) {
                // max
                label.setText(getLabel(Math.round(getMaxValue())));
                label.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            } else if (i == labels.getLabelCount() - 1) {
                label.setText(String.valueOf(0));
                label.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else {
                // Middle labels step linearly from max down to 0; with a maximum of 90 and four
                // labels, i=1 gives 60 and i=2 gives 30.
                label.setText(getLabel(Math.round((float) getMaxValue() * (labels.getLabelCount() - 1 - i) / (labels.getLabelCount() - 1))));
                label.setGravity(Gravity.CENTER);
            }

            // A non-null text in the label list replaces the computed number. A null text keeps
            // the number.
            if(!labels.getLabels().isEmpty()) {
                String labelText = labels.getLabels().get(i).getText();
                if(labelText != null)
                    label.setText(labelText);
            }

            yLabelContainer.addView(label, params);
        }
    }

    /**
     * Takes the largest value over every statistic of every bar, for example 7 for bars {3, 7} and
     * {5}. With no values it stays -1, which also means "not computed", so the scan runs again on
     * each call.
     */
    private double getMaxValue() {
        if (maxValue == -1) {
            double biggestValue = -1;

            for(BarData bar : this.data.getBars()) {
                for(Number value : bar.getStatistic()) {
                    double dValue = value.doubleValue();
                    if(dValue > biggestValue) {
                        biggestValue = dValue;
                    }
                }
            }


            maxValue = biggestValue;
        }
        return maxValue;
    }

    private static String getLabel(long value) {
        // Values above 100 are rounded down to whole hundreds and shown in thousands. For example,
        // 1234 minus 34 gives 1200, shown as "1.2k". A value of 150 becomes "0.1k". A value of 100
        // or less is printed as is.
        if(value > 100) {
            long modulo = value % 100;
            value = value - modulo;

            float afterKUnit = (float) value / 1000.f;

            return String.valueOf(afterKUnit + "k");

        }

         return String.valueOf(value);
    }

    /**
     * The style is read only while labels are built, so it has to be set before the first render
     * to take effect.
     */
    public V546_VocabFlowChart labelTextStyle(int labelTextStyle) {
        this.labelTextStyle = labelTextStyle;
        return this;
    }
}
