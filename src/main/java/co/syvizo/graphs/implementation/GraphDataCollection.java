/*
 * Mutable holder that passes a design, its stats data and the requested graph type to
 * GraphFactory, which checks that the type is one of the design's applicable types before
 * building. Setters replace fields without any check, and the list is kept as the same object the
 * caller passed, so later changes the caller makes to it are seen here.
 */
package co.syvizo.graphs.implementation;

import co.syvizo.controller.IStatsData;
import co.syvizo.graphs.GraphType;
import co.syvizo.graphs.IGraphDataCollection;
import co.syvizo.graphs.designs.IGraphDesign;

import java.util.List;

public class GraphDataCollection implements IGraphDataCollection {

    private IGraphDesign design;
    private List<IStatsData<?, Float>> data;
    private GraphType type;

    public GraphDataCollection(IGraphDesign design, List<IStatsData<?, Float>> data, GraphType type) {
        this.design = design;
        this.data = data;
        this.type = type;
    }

    @Override
    public void setGraphDesign(IGraphDesign design) {
        this.design = design;
    }

    @Override
    public IGraphDesign getGraphDesign() {
        return design;
    }

    @Override
    public void setStatsData(List<IStatsData<?, Float>> data) {
        this.data = data;
    }

    @Override
    public List<IStatsData<?, Float>> getStatsData() {
        return data;
    }

    @Override
    public void setGraphType(GraphType type) {
        this.type = type;
    }

    @Override
    public GraphType getGraphType() {
        return this.type;
    }
}
