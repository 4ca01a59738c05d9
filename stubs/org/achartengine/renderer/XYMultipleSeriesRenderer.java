// Stand-in for AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer (library not served): the look of a chart
// with several y scales. Labels, legend, grid, pan and zoom are not drawn by this stand-in; the other settings are.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private final double[] yAxisMin;
    private final double[] yAxisMax;
    private int[] margins = new int[]{0, 0, 0, 0};
    private boolean antialiasing;
    private int axesColor;
    private boolean applyBackgroundColor;
    private int backgroundColor;
    private boolean showAxes = true;

    public XYMultipleSeriesRenderer(int scaleNumber) {
        yAxisMin = new double[scaleNumber];
        yAxisMax = new double[scaleNumber];
        // An unset bound is taken from the data.
        Arrays.fill(yAxisMin, Double.MAX_VALUE);
        Arrays.fill(yAxisMax, -Double.MAX_VALUE);
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public List<XYSeriesRenderer> getSeriesRenderers() {
        return renderers;
    }

    public double getYAxisMax() {
        return yAxisMax[0];
    }

    public double getYAxisMax(int scale) {
        return yAxisMax[scale];
    }

    public double getYAxisMin(int scale) {
        return yAxisMin[scale];
    }

    public void setYAxisMax(double max) {
        yAxisMax[0] = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin[0] = min;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public boolean isAntialiasing() {
        return antialiasing;
    }

    public void setAxesColor(int axesColor) {
        this.axesColor = axesColor;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setShowAxes(boolean showAxes) {
        this.showAxes = showAxes;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    public void setShowGridX(boolean show) {
    }

    public void setShowGridY(boolean show) {
    }

    public void setYLabels(int count) {
    }

    public void setShowLabels(boolean show) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setShowLegend(boolean show) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setPanLimits(double[] limits) {
    }

    public void setZoomLimits(double[] limits) {
    }
}
