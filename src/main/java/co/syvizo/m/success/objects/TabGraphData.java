/*
 * Defines what a graph tab supplies: its TabBarData plus a daily and a weekly
 * BarGraphDataCollection.
 */
package co.syvizo.m.success.objects;

import co.syvizo.m.success.graph.BarGraphDataCollection;

public abstract class TabGraphData {

    public abstract TabBarData getTabData();
    public abstract BarGraphDataCollection getDailyGraphPackage();
    public abstract BarGraphDataCollection getWeeklyGraphPackage();
}
