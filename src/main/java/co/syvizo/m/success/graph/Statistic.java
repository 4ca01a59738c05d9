package co.syvizo.m.success.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclassed for statistics that retain a fixed number of entries
 * while data can be added and removed by java.util.ArrayList
 */
public abstract class Statistic extends ArrayList<Number>
{
    public Statistic(List<? extends Number> entries)
    {
        // getDesiredSize runs inside this constructor before subclass fields are set, so it must
        // return a constant, as WeekStatistic does.
        if (entries.size() != getDesiredSize())
        {
            throw new IllegalArgumentException("False entry count for this type of statistic! Wanted: " +
                    getDesiredSize() + ". Got: " + entries.size());
        }

        addAll(entries);
    }

    protected abstract int getDesiredSize();
}
