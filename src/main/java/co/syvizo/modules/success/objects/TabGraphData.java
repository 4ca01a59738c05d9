package co.syvizo.modules.success.objects;

import co.syvizo.modules.graph.data.graph.BarGraphDataCollection;

/**
 * Holds the color-scheme and data for a tab , consisting of the text(s) and the bars for the graph
 */
public abstract class TabGraphData {

    /**
     * Each tab supplies its weekly and daily bar data plus its tab styling.
     */
    public abstract BarGraphDataCollection getWeeklyGraphPackage();

    public abstract BarGraphDataCollection getDailyGraphPackage();

    public abstract TabBarData getTabData();
}
