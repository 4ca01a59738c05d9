/*
 * Bundles the bars of one graph with a fixed maximum and legend alignment, plus an optional title
 * and axis labels set through chained setters that return this. The bars list is backed by the
 * varargs array, so adding or removing bars throws UnsupportedOperationException.
 */
package co.syvizo.m.success.graph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bars of one graph with its title, axis labels and legend alignment. The legend lists the
 * legend entries of the bars that have one.
 */
public class BarGraphData
{
    private final int maxValue;
    private final HorizontalGraphLegendView.Alignment legendAlignment;
    private final List<BarData> bars;
    /**
     * Stays 0 until setGraphTitleResId is called.
     */
    private int graphTitleResId;
    private GraphLabels xLabels;
    private GraphLabels yLabels;

    public BarGraphData(int maxValue, HorizontalGraphLegendView.Alignment legendAlignment, BarData... bars)
    {
        this.maxValue = maxValue;
        this.legendAlignment = legendAlignment;
        this.bars = Arrays.asList(bars);
    }

    public BarGraphData setGraphTitleResId(int graphTitleResId)
    {
        this.graphTitleResId = graphTitleResId;
        return this;
    }

    public BarGraphData setLabels(GraphLabels xLabels, GraphLabels yLabels)
    {
        this.xLabels = xLabels;
        this.yLabels = yLabels;
        return this;
    }

    public int getGraphTitleResId()
    {
        return graphTitleResId;
    }

    public List<BarData> getBars()
    {
        return bars;
    }

    public List<LegendItem> getLegends()
    {
        // Rebuilt on each call in bar order; bars without a legend item are skipped, so three bars
        // whose second has none give two legends, the first and third.
        List<LegendItem> legends = new ArrayList<>();
        for (BarData bar : bars)
        {
            if (bar.getLegendItem() != null)
            {
                legends.add(bar.getLegendItem());
            }
        }
        return legends;
    }

    public HorizontalGraphLegendView.Alignment getLegendAlignment()
    {
        return legendAlignment;
    }

    /**
     * Returns null when setLabels was never called or was given null for this axis.
     */
    public GraphLabels tryGetXLabels()
    {
        return xLabels;
    }

    public GraphLabels tryGetYLabels()
    {
        return yLabels;
    }
}
