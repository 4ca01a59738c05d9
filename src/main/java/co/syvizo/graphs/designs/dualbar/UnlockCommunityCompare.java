/*
 * Describes a green two-bar comparison chart: light green for the community series and green for
 * the user series, drawn on the shared chart renderer from the base class. GraphFactory only
 * builds it when the requested graph type is one of the daily, weekly or monthly types listed
 * below.
 */
package co.syvizo.graphs.designs.dualbar;

import co.syvizo.R;
import co.syvizo.UYBApplication;
import co.syvizo.graphs.GraphType;
import co.syvizo.graphs.designs.IGraphDesign;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class UnlockCommunityCompare extends AbstractDualBarDesign implements IGraphDesign {
    private static final int MAX_BARS = 1;

    public UnlockCommunityCompare() {
        // Gets its context from the application singleton, so it can be built without arguments
        // once the application exists.
        super(UYBApplication.get().getApplicationContext());
    }

    @Override
    public int getMaxSeriesCount() {
        return MAX_BARS;
    }

    @Override
    public List<GraphType> getApplicableGraphTypes() {
        List<GraphType> types = new ArrayList<GraphType>();
        types.add(GraphType.VOCABBARCHARTDAILY);
        types.add(GraphType.VOCABBARCHARTWEEKLY);
        types.add(GraphType.VOOCABBARCHARTMONTHLY);
        return types;
    }

    @Override
    public List<XYSeriesRenderer> getSeriesRenderers() {
        List<XYSeriesRenderer> renderer = new ArrayList<XYSeriesRenderer>();
        // Renderers are matched to data series by index, so the community series must come first
        // and the user series second for the colors to line up.
        renderer.add(getCommunityRenderer());
        renderer.add(getUserRenderer());
        return renderer;
    }

    @Override
    public XYMultipleSeriesRenderer getGraphRenderer() {
        return getUnlockGraph();
    }

    /********************************** METHODS **********************************/
    private XYSeriesRenderer getUserRenderer() {
        return getStandardBar(context.getResources().getColor(R.color.green));
    }

    private XYSeriesRenderer getCommunityRenderer() {
        return getStandardBar(context.getResources().getColor(R.color.lightgreen));
    }

    private XYMultipleSeriesRenderer getUnlockGraph() {
        return getStandardGraph();
    }
}
