package co.syvizo.m.success.graph;

/**
 * The graph of one page of a dual card, with where its legend goes.
 */
public class BarGraphDataCollection
{
    private final BarGraphData data;
    private final LegendPosition legendPos;

    public BarGraphDataCollection(BarGraphData data, LegendPosition legendPos)
    {
        this.data = data;
        this.legendPos = legendPos;
    }

    public BarGraphData getData()
    {
        return data;
    }

    public LegendPosition getLegendPos()
    {
        return legendPos;
    }
}
