// Stand-in for AChartEngine's org.achartengine.chart.BarChart (library not served): only its bar types.
package org.achartengine.chart;

public final class BarChart {

    public enum Type {
        DEFAULT, STACKED
    }

    private BarChart() {
    }
}
