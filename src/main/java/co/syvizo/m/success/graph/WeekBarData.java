/*
 * A BarData that accepts only WeekStatistic input, so each bar series carries exactly seven
 * values; the color-only constructor passes a null legend item.
 */
package co.syvizo.m.success.graph;

public class WeekBarData extends BarData
{
    public WeekBarData(WeekStatistic statistics, int color)
    {
        this(statistics, color, null);
    }

    public WeekBarData(WeekStatistic statistics, int color, LegendItem legendItem)
    {
        super(statistics, color, legendItem);
    }

    public WeekBarData(WeekStatistic statistics, LegendItem legendItem)
    {
        super(statistics, legendItem);
    }
}
