package co.syvizo.graphs.designs;

import co.syvizo.graphs.GraphType;

import java.util.List;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public interface IGraphDesign
{
    public List<XYSeriesRenderer> getSeriesRenderers();
    public XYMultipleSeriesRenderer getGraphRenderer();

    /**
     * Builders require the stats list to have exactly this many entries.
     */
    public int getMaxSeriesCount();
    public List<GraphType> getApplicableGraphTypes();
}
