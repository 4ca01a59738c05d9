/*
 * Draws a two-series bar chart comparing the first statistics entry's user values with its mass
 * values. buildGraph checks the entry count against the design and turns both value lists into
 * series. It then styles the design's renderer with bar width, x-axis range and labels, and hands
 * dataset and renderer to the chart factory. For the weekly kind, both value lists are rotated and
 * the bar spacing and right margin widened.
 */
package co.syvizo.graphs.creator;

import android.content.Context;

import co.syvizo.controller.IStatsData;
import co.syvizo.graphs.GraphType;
import co.syvizo.graphs.IGraphDataCollection;
import co.syvizo.graphs.designs.IGraphDesign;
import co.syvizo.graphs.implementation.GraphBuilderUtil;
import co.syvizo.util.PixelConverterUtil;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarGraphBuilder implements IGraphBuilder {

    private static final int FIRST_ITEM = 0;

    @Override
    public GraphicalView buildGraph(Context context, IGraphDataCollection data) {
        IGraphDesign design = data.getGraphDesign();
        // Only the first entry is drawn. An empty list throws IndexOutOfBoundsException here,
        // before validateStatsData runs.
        IStatsData<?, Float> stats = data.getStatsData().get(FIRST_ITEM);
        GraphType type = data.getGraphType();

        validateStatsData(data.getStatsData(), design);

        CategorySeries user = createUserSeries(stats, type);
        CategorySeries community = createCommunitySeries(stats, type);

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Community goes in before user, so the design's first series renderer styles community
        // bars and the second styles user bars, since renderers are matched to series by index.
        dataset.addSeries(community.toXYSeries());
        dataset.addSeries(user.toXYSeries());

        List<XYSeriesRenderer> seriesRenderers = design.getSeriesRenderers();
        XYMultipleSeriesRenderer graph = design.getGraphRenderer();

        setBarSpacing(graph, data.getGraphType());
        // Only the item counts of these series are used, to size the bars and the x axis.
        setGraphSettings(context, graph, user.toXYSeries(), community.toXYSeries());
        GraphBuilderUtil.addXLabelsToGraph(graph, type);

        for (XYSeriesRenderer renderer : seriesRenderers) {
            graph.addSeriesRenderer(renderer);
        }

        return  ChartFactory.getBarChartView(context, dataset, graph, BarChart.Type.DEFAULT);
    }

    private void validateStatsData(List<IStatsData<?, Float>> data, IGraphDesign design) {
        // Throws when the number of statistics entries differs from the design's count, even
        // though only the first entry is drawn.
        if (data.size() != design.getMaxSeriesCount()) throw new IllegalArgumentException("The data including series count does not matching the design expected series count. Abort");
    }

    private void setBarSpacing(XYMultipleSeriesRenderer graph, GraphType type) {
        if (type.equals(GraphType.VOCABBARCHARTWEEKLY)) {
            graph.setBarSpacing(calculateWeeklyBarSpacing(graph));
            graph.setMargins(calculateWeeklyMargins(graph));
        }
    }

    private double calculateWeeklyBarSpacing(XYMultipleSeriesRenderer graph) {
        // Triples the spacing the design set, e.g. 1 becomes 3.
        return graph.getBarSpacing() * 3;
    }

    private int[] calculateWeeklyMargins(XYMultipleSeriesRenderer graph) {
        float newPercentage = 0.1f;
        int rightMarginIndex = 3;
        int[] margins = graph.getMargins();
        int screenWidth = PixelConverterUtil.getWindowWidth();
        // Index 3 is the right margin in top, left, bottom, right order; a 1080 px wide window
        // gives 108 px.
        margins[rightMarginIndex] = (int) (screenWidth * newPercentage);
        return margins;
    }

    private void setGraphSettings(Context context, XYMultipleSeriesRenderer graph, XYSeries... series) {
        int highestItemCount = GraphBuilderUtil.getBiggestItemCount(series);
        // Half the width the shared helper computes for this item count, with two series drawn at
        // each position.
        int width = GraphBuilderUtil.getBarWidth(context, graph, highestItemCount) / 2;
        graph.setBarWidth(width);
        // The x axis runs to the item count, e.g. 7 values give a maximum of 7.
        graph.setXAxisMax(highestItemCount);
    }

    private CategorySeries createUserSeries(IStatsData<?, Float> stats, GraphType type) {
        // todo ENUM for Categories
        CategorySeries series = new CategorySeries("");
        List<Float> values = stats.getUserDataListOfValues();
        // The list is reordered in place before its values are copied into the series.
        fixSundayBug(type, values);
        for (Float value : values) {
            // Each value is appended at the next index, so list order sets bar order.
            series.add(value);
        }
        return series;
    }

    private CategorySeries createCommunitySeries(IStatsData<?, Float> stats, GraphType type) {
        // todo ENUM for Categories
        CategorySeries series = new CategorySeries("");
        List<Float> values = stats.getMassDataListOfValues();
        fixSundayBug(type, values);
        for (Float value : values) {
            series.add(value);
        }
        return series;
    }

    /**
     * For the weekly kind, moves the first value to the end, e.g. [5,1,2,3,4,6,7] becomes
     * [1,2,3,4,6,7,5]. It mutates the list the stats object returned, and an empty list throws
     * IndexOutOfBoundsException.
     */
    private void fixSundayBug(GraphType type, List<Float> values) {
        if (type == GraphType.VOCABBARCHARTWEEKLY) {
            // sunday bug, booh
            values.add(values.remove(FIRST_ITEM));
        }
    }
}
