/*
 * Builds a two-series bar chart with achartengine from two BarData inputs. generateDataset turns
 * each input's statistic values into a category series that starts with an extra zero, and
 * getSeries returns one standard bar renderer per input, colored from that input, in the same
 * order. The renderer hooks style labels, turn off zoom and pan, triple the bar spacing and set a
 * right margin from the screen width. setRendererYAxis reads the dataset field, so generateDataset
 * must run before it, or that line throws a NullPointerException.
 */
package co.syvizo.modules.graph.drawers;

import android.content.Context;
import android.graphics.Paint;

import co.syvizo.R;
import co.syvizo.modules.graph.data.graph.bar.BarData;
import co.syvizo.modules.graph.util.GraphUtil;
import co.syvizo.modules.log.LLog;
import co.syvizo.modules.support.ui.PixelConverterUtils;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

@Deprecated
public class WeeklyDualBarChart extends AbstractBarChart {
    private static final LLog LOG = LLog.getLogger(WeeklyDualBarChart.class);

    //data
    private XYMultipleSeriesDataset dataset;

    //configuration
    private BarData bar1;
    private BarData bar2;

    public WeeklyDualBarChart(Context context, BarData bar1, BarData bar2) {
        super(context, new XYMultipleSeriesRenderer());
        this.bar1 = bar1;
        this.bar2 = bar2;
    }

    @Override
    protected void generateDataset() {
        dataset = new XYMultipleSeriesDataset();

        CategorySeries firstBarSeries = new CategorySeries("");
        // This leading zero becomes the first category, ahead of every real entry; the second
        // series gets the same zero, so both series keep the same length and stay aligned category
        // by category.
        firstBarSeries.add(0);
        for(Number entry : bar1.getStatistic()) {
            LOG.d("add entry " + entry.doubleValue());
            firstBarSeries.add(entry.doubleValue());
        }

        CategorySeries secondBarSeries = new CategorySeries("");
        secondBarSeries.add(0);
        for(Number entry : bar2.getStatistic()) {
            LOG.d("add entry " + entry.doubleValue());
            secondBarSeries.add(entry.doubleValue());
        }

        // Series order has to match the renderer order in getSeries, because achartengine pairs
        // series and renderers by position: bar1 first, then bar2.
        dataset.addSeries(firstBarSeries.toXYSeries());
        dataset.addSeries(secondBarSeries.toXYSeries());
    }

    @Override
    protected XYMultipleSeriesDataset getDataSet() {
        return dataset;
    }

    @Override
    protected List<XYSeriesRenderer> getSeries() {
        List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
        // Same order as generateDataset, so bar1's color is applied to bar1's series.
        seriesRenderers.add(this.getStandardBar(bar1.getColor()));
        seriesRenderers.add(this.getStandardBar(bar2.getColor()));
        return seriesRenderers;
    }

    @Override
    protected void setBasicRendererSettings(XYMultipleSeriesRenderer renderer) {
        final int fontColor = context.getResources().getColor(R.color.grey_light_v4);

        renderer.setTextTypeface(TYPEFACE);
        renderer.setLabelsColor(fontColor);
        renderer.setLabelsTextSize(GraphUtil.getStandardLabelSize(context));
        renderer.setAxisTitleTextSize(GraphUtil.getStandardTitleSize(context));
        renderer.setZoomEnabled(false, false);
        renderer.setZoomButtonsVisible(false);
        renderer.setAntialiasing(true);

        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(0xFFFFFF);
        renderer.setMarginsColor(0xFFFFFF);

        renderer.setPanEnabled(false, false);
        // Each call multiplies whatever spacing the renderer currently holds, so running this
        // setup twice would multiply the spacing by nine.
        renderer.setBarSpacing(calculateWeeklyBarSpacing(renderer));
        renderer.setMargins(calculateWeeklyMargins(renderer, context));
    }

    @Override
    protected void setRendererXAxis(XYMultipleSeriesRenderer renderer) {
        final int fontColor = context.getResources().getColor(R.color.grey_light_v4);

        renderer.setXLabelsColor(fontColor);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setXLabelsPadding(0);
        // Starting the x axis at 0.5 leaves half a category of space before the first category.
        renderer.setXAxisMin(0.5);
    }

    @Override
    protected void setRendererYAxis(XYMultipleSeriesRenderer renderer) {
        final int fontColor = context.getResources().getColor(R.color.grey_light_v4);

        // The maximum is derived from the series built in generateDataset, so this needs a filled
        // dataset.
        renderer.setYAxisMax(GraphUtil.getYAxisSize(dataset.getSeries()));
        renderer.setYLabels(3);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsColor(0, fontColor);
        renderer.setYLabelsPadding(5);
    }

    /**
     * Widens the spacing between the bars of the weekly chart.
     * @param graph The configuration of the graph that needs to be changed.
     * @return The new bar spacing.
     */
    private double calculateWeeklyBarSpacing(XYMultipleSeriesRenderer graph) {
        // For example, a current spacing of 0.5 becomes 1.5.
        final double multiplier = 3;

        //Now apply multiplier
        final double newBarSpacing = graph.getBarSpacing() * multiplier;
        return newBarSpacing;
    }

    private int[] calculateWeeklyMargins(XYMultipleSeriesRenderer graph, Context context) {
        //initialize and get values: What we want to change and where
        final float newPercentage = 0.1f;
        // achartengine orders margins as top, left, bottom, right, so index 3 is the right margin.
        final int rightMarginIndex = 3;
        final int[] margins = graph.getMargins();

        final int screenWidth = PixelConverterUtils.getWindowWidth(context);

        // Only the right margin changes and is set to a tenth of the window width; for example, a
        // width of 1080 pixels gives 108.
        margins[rightMarginIndex] = (int) (screenWidth * newPercentage);
        return margins;
    }
}
