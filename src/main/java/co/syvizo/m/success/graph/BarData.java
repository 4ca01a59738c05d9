package co.syvizo.m.success.graph;

/**
 * The values of one bar series with its color resource and, optionally, its legend entry.
 */
public class BarData
{
    private final Statistic statistic;
    private final int color;
    private final LegendItem legendItem;

    public BarData(Statistic statistic, int color, LegendItem legendItem)
    {
        this.statistic = statistic;
        this.color = color;
        this.legendItem = legendItem;
    }

    /**
     * The bar takes the color of its legend entry.
     */
    public BarData(Statistic statistic, LegendItem legendItem)
    {
        this(statistic, legendItem.getColorResId(), legendItem);
    }

    public Statistic getStatistic()
    {
        return statistic;
    }

    public int getStatisticSize()
    {
        return statistic.size();
    }

    public Number getStatisticEntry(int index)
    {
        return statistic.get(index);
    }

    public int getColor()
    {
        return color;
    }

    public LegendItem getLegendItem()
    {
        return legendItem;
    }
}
