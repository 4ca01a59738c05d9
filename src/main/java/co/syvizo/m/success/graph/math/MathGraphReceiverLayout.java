package co.syvizo.m.success.graph.math;

import org.achartengine.GraphicalView;

/**
 * Receives the chart built by MathGraphDrawer, on the main thread.
 */
public interface MathGraphReceiverLayout {

    /**
     * This is called when a GraphicalView was successfully created.
     *
     * @param graphicalView the finalized GraphicalView.
     */
    void onGraphCreated(GraphicalView graphicalView);

}
