/*
 * Two placements a graph legend can take: above or below.
 */
package co.syvizo.m.success.graph;

public enum LegendPosition {
    TOP,
    BOTTOM
}
