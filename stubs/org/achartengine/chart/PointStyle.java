// Stand-in for AChartEngine's org.achartengine.chart.PointStyle (library not served): how points of a line are marked.
package org.achartengine.chart;

public enum PointStyle {
    POINT
}
