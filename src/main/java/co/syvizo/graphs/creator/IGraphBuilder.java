package co.syvizo.graphs.creator;

import android.content.Context;

import co.syvizo.graphs.IGraphDataCollection;

import org.achartengine.GraphicalView;

public interface IGraphBuilder {

    /**
     * Both builders shown throw IllegalArgumentException when the stats count differs from the
     * design's max series count.
     */
    GraphicalView buildGraph(Context context, IGraphDataCollection data);
}
