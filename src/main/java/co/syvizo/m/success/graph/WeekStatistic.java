/*
 * A Statistic whose constructor accepts exactly seven values and throws IllegalArgumentException
 * for any other count.
 */
package co.syvizo.m.success.graph;

import java.util.List;

public class WeekStatistic extends Statistic
{
    public static final int MAX_ENTRIES = 7;

    public WeekStatistic(List<? extends Number> entries)
    {
        super(entries);
    }

    @Override
    protected int getDesiredSize()
    {
        return MAX_ENTRIES;
    }
}
