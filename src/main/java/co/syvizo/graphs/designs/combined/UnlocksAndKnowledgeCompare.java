/*
 * Combined bar-and-line design that uses the shared base styling unchanged, with a blue bar and a
 * red line.
 */
package co.syvizo.graphs.designs.combined;

import android.content.Context;

import co.syvizo.R;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class UnlocksAndKnowledgeCompare extends AbstractCombinedBarLineDesign
{
    public UnlocksAndKnowledgeCompare(Context context)
    {
        super(context);
    }

    @Override
    public List<XYSeriesRenderer> getSeriesRenderers()
    {
        // Bar renderer first and line second, matching CombinedBarLineChartBuilder's dataset
        // order; each call makes new renderers.
        List<XYSeriesRenderer> renderer = new ArrayList<XYSeriesRenderer>();

        renderer.add(getStandardBar(context.getResources().getColor(R.color.blue)));
        renderer.add(getStandardLine(context.getResources().getColor(R.color.red)));

        return renderer;
    }

    @Override
    public XYMultipleSeriesRenderer getGraphRenderer()
    {
        XYMultipleSeriesRenderer graph = getStandardGraph();
        // todo customize
        return graph;
    }
}
