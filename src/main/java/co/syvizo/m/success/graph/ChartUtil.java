package co.syvizo.m.success.graph;

/**
 * Helpers for the bar charts drawn from plain views.
 */
public final class ChartUtil
{
    private ChartUtil()
    {
    }

    /**
     * The share of value in max, in whole percent; 0 when max is not positive.
     */
    public static int getRoundedPercentage(int value, int max)
    {
        if (max <= 0)
        {
            return 0;
        }
        return Math.round(value * 100f / max);
    }

    /**
     * Axis label text: values above 100 in thousands with one decimal ("1.2k"), smaller ones as
     * they are.
     */
    public static String convertChartLabelValues(long value)
    {
        if (value > 100)
        {
            return (value - value % 100) / 1000f + "k";
        }
        return String.valueOf(value);
    }
}
