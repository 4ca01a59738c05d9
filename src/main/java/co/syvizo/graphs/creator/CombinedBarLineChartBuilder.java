/*
 * Draws bars from the first statistics entry's user values and a line from the second entry's user
 * values on one shared y axis. buildGraph validates that the request holds as many entries as the
 * design expects, then builds both series at positions 0, 1, 2 and so on. Bar width and the x axis
 * are sized from the bar count, and the first and last x positions are labelled with a date and a
 * "now" text. The result is a combined chart whose type array follows the dataset order.
 */
package co.syvizo.graphs.creator;

import android.content.Context;
import android.text.format.DateUtils;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.controller.IStatsData;
import co.syvizo.graphs.IGraphDataCollection;
import co.syvizo.graphs.designs.IGraphDesign;
import co.syvizo.graphs.implementation.GraphBuilderUtil;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class CombinedBarLineChartBuilder implements IGraphBuilder
{
    private static final LLog LOG = LLogImpl.getLogger(CombinedBarLineChartBuilder.class);
    private static final int RES_ID_THEN_LABEL = R.string.vocab_statistics_then_label;
    private static final int RES_ID_NOW_LABEL = R.string.vocab_statistics_now_label;

    private static final int SECOND_ITEM = 1;
    private static final int FIRST_ITEM = 0;

    @Override
    public GraphicalView buildGraph(Context context, IGraphDataCollection data) {
        // Validation runs before the entries are read, so a list whose size differs from the
        // design's count fails with IllegalArgumentException rather than an index error.
        validateStatsData(data.getStatsData(), data.getGraphDesign());

        IGraphDesign design = data.getGraphDesign();
        IStatsData<?, Float> barStats = data.getStatsData().get(FIRST_ITEM);
        IStatsData<?, Float> lineStats = data.getStatsData().get(SECOND_ITEM);

        XYSeries bars = createBarSeries(barStats);
        // Line values are scaled so the highest line value meets the largest bar value, so both
        // series share one y axis.
        XYSeries line = createLineSeries(lineStats, GraphBuilderUtil.getMaxValue(lineStats), GraphBuilderUtil.getMaxValue(barStats));

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Bars are series 0 and the line is series 1; the design's renderer list and the types
        // array below follow this same order.
        dataset.addSeries(bars);
        dataset.addSeries(line);

        List<XYSeriesRenderer> seriesRenderers = design.getSeriesRenderers();
        XYMultipleSeriesRenderer graph = design.getGraphRenderer();

        // Only the bar series is passed, so bar width, x labels and x-axis range depend on the bar
        // count.
        setGraphSettings(context, graph, bars);

        for (XYSeriesRenderer renderer : seriesRenderers) {
            graph.addSeriesRenderer(renderer);
        }

        // One entry per dataset series, by index: "Bar" for series 0, "Line" for series 1.
        String[] types = {"Bar", "Line"};

        return ChartFactory.getCombinedXYChartView(context, dataset, graph, types);
    }

    private void validateStatsData(List<IStatsData<?, Float>> data, IGraphDesign design) {
        if (data.size() != design.getMaxSeriesCount()) throw new IllegalArgumentException("The data including series count does not matching the design expected series count. Abort");
    }

    private void setGraphSettings(Context context, XYMultipleSeriesRenderer graph, XYSeries... series) {
        int highestItemCount = GraphBuilderUtil.getBiggestItemCount(series);
        // Three times the shared helper's width, with only one bar series drawn at each position.
        int width = GraphBuilderUtil.getBarWidth(context, graph, highestItemCount)*3;

        LOG.d("THE COMBINED WIDTH IS: " + width);
        graph.setBarWidth(width);
        addXLabelsThenAndNow(graph, highestItemCount);
        graph.setXAxisMax(highestItemCount);
    }

    private XYSeries createBarSeries(IStatsData<?, Float> barStats) {
        XYSeries barSeries = new XYSeries("");
        List<Float> values = barStats.getUserDataListOfValues();
        double position = 0;
        for (Float value : values) {
            // Positions start at 0 and step by 1, one per value; the line series uses the same
            // positions, so each line point shares an x value with a bar.
            barSeries.add(position++, value);
        }
        return barSeries;
    }

    private XYSeries createLineSeries(IStatsData<?, Float> lineStats, Float lineMaxValue, Float maxValue) {
        XYSeries lineSeries = new XYSeries("");
        List<Float> values = lineStats.getUserDataListOfValues();
        double position = 0;
        for (Float value : values) {
            lineSeries.add(position++, reviseValue(value, lineMaxValue, maxValue));
        }
        return lineSeries;
    }

    private double reviseValue(Float value, Float lineMaxValue, Float maxValue) {
        // Only positive values are scaled, so 30 with a line max of 60 and a bar max of 20 becomes
        // 10. Zero and negative values pass through unchanged. Both maxima are above 0.
        return (value > 0) ? (value / lineMaxValue * maxValue) : value;
    }

    private void addXLabelsThenAndNow(XYMultipleSeriesRenderer graph, int labelCount)
    {
        // The first label shows the day labelCount-1 days before today, treating each position as
        // one day, e.g. 30 positions go back 29 days.
        int x = -(labelCount-1);

        Calendar cal = GregorianCalendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.DAY_OF_YEAR, x);

        UYBApplication uyb = UYBApplication.get();
        // Formatted through the application context with an abbreviated month name.
        String dateFormat = DateUtils.formatDateTime(uyb, cal.getTimeInMillis(), DateUtils.FORMAT_ABBREV_MONTH);

        String labelNow = uyb.getString(RES_ID_NOW_LABEL);
        String labelThen = dateFormat;

        // Every position first gets an empty label; only the two ends below get text.
        for (int i=0; i< labelCount; i++)  {
            graph.addXTextLabel(i, "");
        }

        // Both labels are upper-cased. With a single position, both target x 0 and the "now" label
        // is written last.
        graph.addXTextLabel(0, labelThen.toUpperCase());
        graph.addXTextLabel(labelCount-1, labelNow.toUpperCase());
    }
}
