/*
 * Builds a chart view and delivers it through the callback.
 */
package co.syvizo.graphs;

public interface IGraphFactory
{
    void createGraphView(IGraphDataCollection dataCollection, GraphReadyCallback callback);
}
