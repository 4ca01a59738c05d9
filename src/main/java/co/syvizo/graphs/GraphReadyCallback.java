package co.syvizo.graphs;

import org.achartengine.GraphicalView;

/**
 * Pairs with IGraphFactory.createGraphView, which passes the built view here instead of returning
 * it.
 */
public interface GraphReadyCallback
{
    /**
     * This interface serves as a callback after using the factory. This abstract method is invoked when the graph has been created.
     * @param graphView - the created graphView
     */
    void handleDrawnGraph(GraphicalView graphView);
}
