package co.syvizo.m.success.graph.drawers;

import android.content.Context;
import android.graphics.Paint;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.success.graph.BarData;
import co.syvizo.m.success.graph.util.GraphUtil;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * This graph draws the weekly graph with two competing bars
 */
@Deprecated
public class WeeklyDualBarChart extends AbstractBarChart {

    /**
     * Logger
     */
    private static final LLog LOG = LLogImpl.getLogger(WeeklyDualBarChart.class);

    /**
     * Needed XYMultipleSeriesDataset data after generating dataset
     */
    private XYMultipleSeriesDataset dataset;

    /**
     * first bar
     */
    private BarData bar1;

    /**
     * second bar
     */
    private BarData bar2;

    /**
     * Constructor
     * @param context the context
     */
    public WeeklyDualBarChart(Context context, BarData bar1, BarData bar2) {
        // The renderer is new for each chart, but the dataset stays null until generateDataset
        // runs, and getDataSet and setRendererYAxis both read it.
        super(context, new XYMultipleSeriesRenderer());
        this.bar1 = bar1;
        this.bar2 = bar2;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<XYSeriesRenderer> getSeries() {
        List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
        // Renderer order has to match the order of the series in generateDataset. Index 0 styles
        // bar1 and index 1 styles bar2.
        seriesRenderers.add(getStandardBar(bar1.getColor()));
        seriesRenderers.add(getStandardBar(bar2.getColor()));
        return seriesRenderers;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected XYMultipleSeriesDataset getDataSet() {
        // This is null until generateDataset has been called.
        return dataset;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setBasicRendererSettings(XYMultipleSeriesRenderer renderer) {
        int fontColor = context.getResources().getColor(R.color.grey_light_v4);
        renderer.setTextTypeface(TYPEFACE);
        renderer.setLabelsColor(fontColor);
        renderer.setLabelsTextSize(GraphUtil.getStandardLabelSize(context));
        renderer.setAxisTitleTextSize(GraphUtil.getStandardTitleSize(context));
        renderer.setZoomEnabled(false, false);
        renderer.setZoomButtonsVisible(false);
        renderer.setAntialiasing(true);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(16777215);
        renderer.setMarginsColor(16777215);
        renderer.setPanEnabled(false, false);

        // This builds on the renderer's current spacing, so it has to run only once per renderer.
        renderer.setBarSpacing(calculateWeeklyBarSpacing(renderer));
        renderer.setMargins(calculateWeeklyMargins(renderer, context));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setRendererXAxis(XYMultipleSeriesRenderer renderer) {
        int fontColor = context.getResources().getColor(R.color.grey_light_v4);
        renderer.setXLabelsColor(fontColor);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setXLabelsPadding(0);
        // Half a unit before the first category keeps the first bar clear of the axis.
        renderer.setXAxisMin(0.5);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setRendererYAxis(XYMultipleSeriesRenderer renderer) {
        int fontColor = context.getResources().getColor(R.color.grey_light_v4);
        // This reads the dataset, so generateDataset must run before this method or it throws a
        // NullPointerException.
        renderer.setYAxisMax(GraphUtil.getYAxisSize(dataset.getSeries()));
        renderer.setYLabels(3);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsColor(0, fontColor);
        renderer.setYLabelsPadding(5f);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void generateDataset() {
        dataset =  new XYMultipleSeriesDataset();

        // Both series start with a 0 entry ahead of their statistics, which keeps the two series
        // the same length when both statistics are.
        CategorySeries filterBar = new CategorySeries("");
        filterBar.add(0d);
        for(Number number : bar1.getStatistic()) {
            LOG.d("add entry " + number.doubleValue());
            filterBar.add(number.doubleValue());
        }

        CategorySeries proofBar = new CategorySeries("");
        proofBar.add(0d);

        for(Number number : bar2.getStatistic()) {
            LOG.d("add entry "+number.doubleValue());
            proofBar.add(number.doubleValue());
        }
        // The series are added in the same order as the renderers in getSeries: bar1 first, then
        // bar2.
        dataset.addSeries(filterBar.toXYSeries());
        dataset.addSeries(proofBar.toXYSeries());
    }

    /**
     * Increase bar spacing as we have only a few entries
     * @param graph the graph
     * @return new spacing, 3 times
     */
    private double calculateWeeklyBarSpacing(XYMultipleSeriesRenderer graph) {
        // This multiplies whatever spacing is already set, so a second call compounds it. For
        // example, 0.5 becomes 1.5.
        return graph.getBarSpacing() * 3d;
    }

    /**
     * Calculate the margin:
     * When we have only few seconds, it needs more space on the left, so
     * we need to create a huge space on the right site to move it a bit to the left
     * @param graph the graph
     * @param context the context
     * @return new array with margins
     */
    private int[] calculateWeeklyMargins(XYMultipleSeriesRenderer graph, Context context) {
        // For example, a 1080 px wide window gives a right margin of 108 px. The cast drops
        // fractions, so 1085 px also gives 108.
        float newPercentage = 0.1f;
        // In margin arrays the order is top, left, bottom, right, so index 3 is the right margin.
        int rightMarginIndex = 3;
        int[] margins = graph.getMargins();
        int screenWidth = PixelUtils.getWindowWidth(context);
        margins[rightMarginIndex] = (int) (screenWidth * newPercentage);
        return margins;
    }

}
