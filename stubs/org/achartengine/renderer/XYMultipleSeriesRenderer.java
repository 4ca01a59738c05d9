// Stand-in for AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer (library not served): the look of a chart
// with several y scales. Labels, legend, grid, pan and zoom are not drawn by this stand-in; the other settings are.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import android.graphics.Paint;

public class XYMultipleSeriesRenderer extends DefaultRenderer {

    private final List<XYSeriesRenderer> renderers = new ArrayList<>();
    private final double[] yAxisMin;
    private final double[] yAxisMax;
    /**
     * Starts at 0, a fully transparent color, so axes drawn before a color is set are invisible,
     * while AChartEngine starts the axes light gray.
     */
    private int axesColor;
    private boolean showAxes = true;
    private final Map<Double, String> xTextLabels = new TreeMap<>();
    private double xAxisMin = Double.MAX_VALUE;
    private double xAxisMax = -Double.MAX_VALUE;
    private double barSpacing;
    private float barWidth = -1;

    public XYMultipleSeriesRenderer() {
        this(1);
    }

    public XYMultipleSeriesRenderer(int scaleNumber) {
        yAxisMin = new double[scaleNumber];
        yAxisMax = new double[scaleNumber];
        // An unset bound is taken from the data.
        Arrays.fill(yAxisMin, Double.MAX_VALUE);
        Arrays.fill(yAxisMax, -Double.MAX_VALUE);
    }

    @Override
    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        if (renderer instanceof XYSeriesRenderer) {
            renderers.add((XYSeriesRenderer) renderer);
        }
        super.addSeriesRenderer(renderer);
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

    public double getYAxisMin() {
        return yAxisMin[0];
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

    public void setAxesColor(int axesColor) {
        this.axesColor = axesColor;
    }

    public int getAxesColor() {
        return axesColor;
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

    public void setPanLimits(double[] limits) {
    }

    public void setZoomLimits(double[] limits) {
    }

    public void setYAxisMax(double max, int scale) {
        yAxisMax[scale] = max;
    }

    public void setYAxisMin(double min, int scale) {
        yAxisMin[scale] = min;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public double getXAxisMax() {
        return xAxisMax;
    }

    public void setBarSpacing(double spacing) {
        barSpacing = spacing;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setXLabels(int count) {
    }

    public void setXLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }

    public void setXLabelsColor(int color) {
    }

    public void setYLabelsColor(int scale, int color) {
    }

    public void setXLabelsPadding(float padding) {
    }

    public void setYLabelsPadding(float padding) {
    }

    public void setGridColor(int color) {
    }

    /**
     * Ignored in this stub, so the margins show the view's background, unlike AChartEngine, which
     * paints the margin area in this color.
     */
    public void setMarginsColor(int color) {
    }

    public void setAxisTitleTextSize(float size) {
    }
}
