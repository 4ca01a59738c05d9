// Stand-in for AChartEngine's org.achartengine.model.XYMultipleSeriesDataset (library not served): the lines of one chart.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

    private final List<XYSeries> series = new ArrayList<>();

    public void addSeries(XYSeries series) {
        this.series.add(series);
    }

    public void addAllSeries(List<XYSeries> series) {
        this.series.addAll(series);
    }

    public List<XYSeries> getSeries() {
        return series;
    }
}
