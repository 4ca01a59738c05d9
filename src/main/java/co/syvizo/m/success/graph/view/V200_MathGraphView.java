/*
 * Card that shows a math progress chart with a title and a three-entry legend. Each setter stores
 * its value and touches child views only after onFinishInflate has found them; initView then
 * replays the stored values, so setters work before or after inflation. attachStatistics starts a
 * MathGraphDrawer with this view as its receiver, and the finished chart arrives through
 * onGraphCreated, which swaps it into the chart region.
 */
package co.syvizo.m.success.graph.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.m.success.graph.HorizontalGraphLegendView;
import co.syvizo.R;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.success.graph.LegendItem;
import co.syvizo.m.success.math.MathGraphDrawer;
import co.syvizo.m.success.math.MathGraphReceiverLayout;
import co.syvizo.m.success.math.MathProgressStatistics;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;

public class V200_MathGraphView extends CardView implements MathGraphReceiverLayout {

    /**
     * Guards every child-view access, because the child fields stay null until this turns true.
     */
    private boolean inflateFinished = false;

    private TextView title;
    private String titleText;

    private ViewGroup chartRegion;

    private LinearLayout background;
    private int backgroundColor;

    private HorizontalGraphLegendView legend;

    private int textColor;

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

        this.chartRegion = ViewGetterUtils.findView(this, R.id.view_mathchart_chartDrawingRegion, ViewGroup.class);

        this.title = ViewGetterUtils.findView(this, R.id.v200_title, TextView.class);
        this.background = ViewGetterUtils.findView(this, R.id.v200_background, LinearLayout.class);
        this.legend = ViewGetterUtils.findView(this, R.id.v200_legend, HorizontalGraphLegendView.class);

        // The flag must be set before initView, since the setters it calls apply their values only
        // when it is true.
        this.inflateFinished = true;
        initView();
    }

    private void initView() {

        // Zero counts as unset, so a colour of 0 given before inflation is stored but not applied
        // here.
        if (this.textColor != 0) {
            setTextColor(this.textColor);
        }

        if (this.backgroundColor != 0) {
            setChartBackgroundColor(this.backgroundColor);
        }

        if (this.titleText != null) {
            setTitle(this.titleText);
        }
    }


    /**
     * The value is passed straight to TextView.setTextColor as a colour int, and the method
     * returns this for chaining.
     */
    public V200_MathGraphView setTextColor(int textColorId) {
        this.textColor = textColorId;

        if (this.inflateFinished) {
            this.title.setTextColor(textColorId);
        }

        return this;
    }

    public V200_MathGraphView setChartBackgroundColor(int chartBackgroundColorId) {
        this.backgroundColor = chartBackgroundColorId;

        if (this.inflateFinished) {
            // Colours both the card and the inner layout so the two match.
            this.setCardBackgroundColor(chartBackgroundColorId);
            this.background.setBackgroundColor(chartBackgroundColorId);
        }

        return this;
    }

    public void setTitle(String titleText) {
        this.titleText = titleText;

        if (this.inflateFinished) {
            this.title.setText(titleText);
        }
    }

    public void attachStatistics(MathProgressStatistics statistics) {
        // Drawing starts through the drawer's execute, and the chart reaches this view later
        // through onGraphCreated.
        MathGraphDrawer drawer = new MathGraphDrawer(getContext(), this, statistics);
        drawer.execute();

        List<LegendItem> items = new ArrayList<>();
        items.add(new LegendItem(R.color.pink_v4, R.string.s692_math_chart_legend_difficulty));
        items.add(new LegendItem(R.color.teal_v4, R.string.s693_math_chart_legend_solve_time));
        items.add(new LegendItem(R.color.graph_color_target_time, R.string.s694_math_chart_legend_target_time));
        // Uses the legend found in onFinishInflate, so this must be called after inflation.
        this.legend.initLegend(items, HorizontalGraphLegendView.Alignment.CENTER);
    }


    @Override
    public void onGraphCreated(GraphicalView graphicalView) {
        // Clears any earlier chart, so repeated attachStatistics calls replace the chart instead
        // of stacking new ones.
        chartRegion.removeAllViews();
        chartRegion.addView(graphicalView);
    }
}
