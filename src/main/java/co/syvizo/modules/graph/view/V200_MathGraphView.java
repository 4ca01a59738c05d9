/*
 * Card that shows a math progress chart with a title and a fixed three-entry legend. Its child
 * views are looked up in onFinishInflate. Before that, the setters only store their values, and
 * initView applies the stored values once inflation finishes; afterwards, the setters apply their
 * values at once. attachStatistics hands the chart region to a MathGraphDrawer and fills the
 * legend.
 */
package co.syvizo.modules.graph.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.success.graph.LegendItem;
import co.syvizo.modules.graph.math.MathGraphDrawer;
import co.syvizo.modules.graph.math.MathProgressStatistics;
import co.syvizo.modules.support.ui.ViewGetterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Used for Math related graphs.
 * This includes the graphs from  {@link co.syvizo.modules.graph.math.MathGraphDrawer}.
 *
 */
public class V200_MathGraphView extends CardView {

    private LinearLayout chartRegion;
    private LinearLayout background;

    private TextView title;
    private V543_HorizontalGraphLegend legend;

    /**
     * Stays false until onFinishInflate has found the child views, and each setter checks it
     * before touching them.
     */
    private boolean inflateFinished = false;

    private int textColor;
    private String titleText;
    private int backgroundColor;

    public V200_MathGraphView(Context context) {
        super(context);
    }

    public V200_MathGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V200_MathGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.chartRegion = ViewGetterUtils.findView(this, R.id.view_mathchart_chartDrawingRegion, LinearLayout.class);
        this.title = ViewGetterUtils.findView(this, R.id.v200_title, TextView.class);
        this.background = ViewGetterUtils.findView(this, R.id.v200_background, LinearLayout.class);
        this.legend = ViewGetterUtils.findView(this, R.id.v200_legend, V543_HorizontalGraphLegend.class);


        inflateFinished = true;
        initView();
    }

    private void initView() {
        // Zero counts as unset here, so a color of 0 stored before inflation is not applied.
        if(textColor != 0) {
            setTextColor(textColor);
        }

        if(backgroundColor != 0) {
            setChartBackgroundColor(backgroundColor);
        }

        if(titleText != null) {
            setTitle(titleText);
        }

    }

    /**
     * Calls for a MathGraphDrawer to render the chart region,
     * then creates the data that will get displayed as a legend beneath the chart.
     * @param statistics Statistics to draw
     */
    public void attachStatistics(MathProgressStatistics statistics) {
        // Call only after inflation, because chartRegion and legend are only assigned in
        // onFinishInflate.
        MathGraphDrawer drawer = new MathGraphDrawer(getContext(), chartRegion, statistics);
        drawer.execute();

        // The entries are fixed pairs of color and string resources, whatever statistics are
        // passed in. initLegend only inflates item views while the legend holds no items, so a
        // later call keeps the entries from the first.
        List<LegendItem> legends = new ArrayList<LegendItem>();
        legends.add(new LegendItem(R.color.pink_v4, R.string.s692_math_chart_legend_difficulty));
        legends.add(new LegendItem(R.color.teal_v4, R.string.s693_math_chart_legend_solve_time));
        legends.add(new LegendItem(R.color.graph_color_target_time, R.string.s694_math_chart_legend_target_time));

        legend.initLegend(legends, V543_HorizontalGraphLegend.Alignment.CENTER);
    }

    /**
     * Color of the title
     * @param textColor Color value
     * @return this
     */
    public V200_MathGraphView setTextColor(int textColor) {
        this.textColor = textColor;

        if(inflateFinished) {
            title.setTextColor(textColor);
        }

        return this;
    }

    /**
     * Color of the background for the MathChart region.
     * @param backgroundColor Color value
     * @return this
     */
    public V200_MathGraphView setChartBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;

        if(inflateFinished) {
            // The color goes on both the card and the inner background layout so that the two
            // match.
            this.setCardBackgroundColor(backgroundColor);
            this.background.setBackgroundColor(backgroundColor);

        }

        return this;
    }

    /**
     * Title
     * @param title Text of the title
     */
    public void setTitle(String title) {
        this.titleText = title;

        if(inflateFinished) {
            this.title.setText(title);
        }
    }

}
