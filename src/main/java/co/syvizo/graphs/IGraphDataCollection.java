/*
 * Bundles one graph request: statistics entries, chart kind and design. Builders read all three
 * and check the entry count against the design.
 */
package co.syvizo.graphs;

import co.syvizo.controller.IStatsData;
import co.syvizo.graphs.designs.IGraphDesign;

import java.util.List;

public interface IGraphDataCollection {

    List<IStatsData<?, Float>> getStatsData();

    GraphType getGraphType();

    IGraphDesign getGraphDesign();

    void setStatsData(List<IStatsData<?, Float>> statsDataCollection);

    void setGraphType(GraphType graphType);

    void setGraphDesign(IGraphDesign graphDesign);
}
