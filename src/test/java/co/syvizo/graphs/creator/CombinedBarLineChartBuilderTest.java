/*
 * Builds a combined bar-and-line chart through CombinedBarLineChartBuilder from two daily series,
 * absolute rounds and knowledge, using a minimal IGraphDesign. It then reads the chart's dataset
 * by reflection to check how the knowledge line was scaled against the bars.
 */
package co.syvizo.graphs.creator;

import co.syvizo.controller.IStatsData;
import co.syvizo.controller.VocabularyStatsData;
import co.syvizo.controller.VocabularyStatsType;
import co.syvizo.graphs.GraphType;
import co.syvizo.graphs.designs.IGraphDesign;
import co.syvizo.graphs.implementation.GraphDataCollection;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The statistics' rounds-and-knowledge chart: rounds as bars, knowledge as a line on the same y axis
 * (drawn here with plain renderers, as the app's design needs the Roboto font assets).
 */
@RunWith(RobolectricTestRunner.class)
public class CombinedBarLineChartBuilderTest {

    /**
     * Wraps the values in a VocabularyStatsData keyed "day 0", "day 1" and so on. LinkedHashMap
     * keeps insertion order, so an index passed to getY matches the day.
     */
    private static VocabularyStatsData days(VocabularyStatsType type, float... values) {
        Map<String, Float> byDay = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            byDay.put("day " + i, values[i]);
        }
        return new VocabularyStatsData(byDay, type);
    }

    /**
     * Two plain series renderers and a series limit of two cover the bar series and the line
     * series, limited to the combined chart type.
     */
    private static final IGraphDesign PLAIN = new IGraphDesign() {
        @Override public List<XYSeriesRenderer> getSeriesRenderers() { return Arrays.asList(new XYSeriesRenderer(), new XYSeriesRenderer()); }
        @Override public XYMultipleSeriesRenderer getGraphRenderer() { return new XYMultipleSeriesRenderer(); }
        @Override public int getMaxSeriesCount() { return 2; }
        @Override public List<GraphType> getApplicableGraphTypes() { return Collections.singletonList(GraphType.VOCABCOMBINEBARLINECHART); }
    };

    @Test
    public void theKnowledgeLineReachesTheTallestBar() {
        List<IStatsData<?, Float>> stats = new ArrayList<>();
        stats.add(days(VocabularyStatsType.ALL_ROUNDS_ABSOLUTE, 0f, 40f, 0f, 60f));
        stats.add(days(VocabularyStatsType.KNOWLEDGE, 0f, 1.5f, 1.5f, 3f));

        GraphicalView chart = new CombinedBarLineChartBuilder().buildGraph(RuntimeEnvironment.getApplication(),
                new GraphDataCollection(PLAIN, stats, GraphType.VOCABCOMBINEBARLINECHART));

        // GraphicalView offers no getter used here, so ReflectionHelpers reads its dataset field;
        // series index 1 is the knowledge line.
        XYMultipleSeriesDataset dataset = ReflectionHelpers.getField(chart, "dataset");
        XYSeries line = dataset.getSeries().get(1);
        // Knowledge peaks at 3 and the tallest bar is 60. The expected values match scaling by 60
        // / 3 = 20: 1.5 on day 1 becomes 30, and 3 on day 3 becomes 60.
        assertEquals(30.0, line.getY(1), 0.001);
        assertEquals(60.0, line.getY(3), 0.001);
    }
}
