// Stand-in for AChartEngine's org.achartengine.renderer.XYSeriesRenderer (library not served): how one line is drawn.
package org.achartengine.renderer;

import android.graphics.Paint;

import org.achartengine.chart.PointStyle;

import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

    private PointStyle pointStyle = PointStyle.POINT;
    private float lineWidth = 1f;
    private final List<FillOutsideLine> fills = new ArrayList<>();
    private int annotationsColor;
    private boolean displayChartValues;
    private float chartValuesTextSize = 10f;
    private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        fills.add(fill);
    }

    public List<FillOutsideLine> getFillOutsideLine() {
        return fills;
    }

    public void setAnnotationsColor(int annotationsColor) {
        this.annotationsColor = annotationsColor;
    }

    public int getAnnotationsColor() {
        return annotationsColor;
    }

    /**
     * Only stored here, and nothing reads it, so no values appear, while AChartEngine writes each
     * point's value on the chart when this is on.
     */
    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setChartValuesTextSize(float size) {
        this.chartValuesTextSize = size;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        this.chartValuesTextAlign = align;
    }
}
