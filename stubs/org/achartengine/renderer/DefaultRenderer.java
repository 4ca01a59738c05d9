// Stand-in for AChartEngine's org.achartengine.renderer.DefaultRenderer (library not served): the look of a chart
// and its series. Labels, legend, pan and zoom are not drawn by this stand-in; the other settings are.
package org.achartengine.renderer;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> simpleRenderers = new ArrayList<>();
    /**
     * All four margins start at zero in this stub, while AChartEngine starts them at 20, 30, 10
     * and 20.
     */
    private int[] margins = new int[]{0, 0, 0, 0};
    /**
     * Off unless set, unlike AChartEngine, whose renderer antialiases by default.
     */
    private boolean antialiasing;
    private boolean applyBackgroundColor;
    private int backgroundColor;
    private float scale = 1f;

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        simpleRenderers.add(renderer);
    }

    public List<SimpleSeriesRenderer> getAllSeriesRenderers() {
        return simpleRenderers;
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

    public float getScale() {
        return scale;
    }

    public void setShowLabels(boolean show) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setLabelsColor(int color) {
    }

    public void setShowLegend(boolean show) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setZoomButtonsVisible(boolean visible) {
    }

    public void setTextTypeface(Typeface typeface) {
    }
}
