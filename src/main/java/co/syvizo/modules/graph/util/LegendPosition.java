/*
 * Two legend placements, above or below a chart.
 */
package co.syvizo.modules.graph.util;

public enum LegendPosition {
    TOP,
    BOTTOM
}
