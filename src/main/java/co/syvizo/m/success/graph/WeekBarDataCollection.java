/*
 * Groups two week bar series into a BarGraphData. Constructors without maxValue pass -1, and those
 * without an alignment pass null; BarGraphData decides how those defaults are treated.
 */
package co.syvizo.m.success.graph;

public class WeekBarDataCollection extends BarGraphData
{
    public WeekBarDataCollection(int maxValue, WeekBarData data1, WeekBarData data2)
    {
        super(maxValue, null, data1, data2);
    }

    public WeekBarDataCollection(int maxValue, WeekBarData data1, WeekBarData data2, HorizontalGraphLegendView.Alignment align)
    {
        super(maxValue, align, data1, data2);
    }

    public WeekBarDataCollection(WeekBarData data1, WeekBarData data2)
    {
        this(-1, data1, data2);
    }

    public WeekBarDataCollection(WeekBarData data1, WeekBarData data2, HorizontalGraphLegendView.Alignment align)
    {
        this(-1, data1, data2, align);
    }
}
