/*
 * Callback through which MathGraphDrawer hands its finished chart view to the layout showing it.
 */
package co.syvizo.m.success.math;

import org.achartengine.GraphicalView;

public interface MathGraphReceiverLayout
{
    void onGraphCreated(GraphicalView graph);
}
