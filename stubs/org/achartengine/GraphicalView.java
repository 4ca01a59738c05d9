// Stand-in for AChartEngine's org.achartengine.GraphicalView (library not served): the view a chart is drawn in.
// With a dataset it draws each series as straight lines on the canvas, each y scale fitted to its bounds.
package org.achartengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.ZoomListener;

public class GraphicalView extends View {

    private XYMultipleSeriesDataset dataset;
    private XYMultipleSeriesRenderer renderer;

    public GraphicalView(Context context) {
        super(context);
    }

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataset == null) {
            return;
        }
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }
        int[] m = renderer.getMargins();
        float left = m[1];
        float top = m[0];
        float right = getWidth() - m[3];
        float bottom = getHeight() - m[2];

        // The x range always comes from the data here, and any setXAxisMin or setXAxisMax on the
        // renderer is ignored, unlike AChartEngine, which uses a set x bound in place of the
        // data's.
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        for (XYSeries series : dataset.getSeries()) {
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
            }
        }

        for (int s = 0; s < dataset.getSeries().size() && s < renderer.getSeriesRenderers().size(); s++) {
            XYSeries series = dataset.getSeries().get(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRenderers().get(s);
            if (series.getItemCount() == 0) {
                continue;
            }
            double[] yRange = yRange(series.getScaleNumber());
            Path line = new Path();
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = scale(series.getX(i), minX, maxX, left, right);
                float y = scale(series.getY(i), yRange[0], yRange[1], bottom, top);
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            for (SimpleSeriesRenderer.FillOutsideLine fill : seriesRenderer.getFillOutsideLine()) {
                Path area = new Path(line);
                area.lineTo(scale(series.getX(series.getItemCount() - 1), minX, maxX, left, right), bottom);
                area.lineTo(scale(series.getX(0), minX, maxX, left, right), bottom);
                area.close();
                canvas.drawPath(area, paint(fill.getColor(), Paint.Style.FILL, 0));
            }
            canvas.drawPath(line, paint(seriesRenderer.getColor(), Paint.Style.STROKE, seriesRenderer.getLineWidth()));
        }

        if (renderer.isShowAxes()) {
            Paint axes = paint(renderer.getAxesColor(), Paint.Style.STROKE, 1);
            canvas.drawLine(left, top, left, bottom, axes);
            canvas.drawLine(left, bottom, right, bottom, axes);
        }
    }

    /**
     * The set bounds of the scale, the data's bounds where none is set.
     */
    private double[] yRange(int scale) {
        double min = renderer.getYAxisMin(scale);
        double max = renderer.getYAxisMax(scale);
        boolean minSet = min != Double.MAX_VALUE;
        boolean maxSet = max != -Double.MAX_VALUE;
        for (XYSeries series : dataset.getSeries()) {
            if (series.getScaleNumber() != scale) {
                continue;
            }
            for (int i = 0; i < series.getItemCount(); i++) {
                if (!minSet) {
                    min = Math.min(min, series.getY(i));
                }
                if (!maxSet) {
                    max = Math.max(max, series.getY(i));
                }
            }
        }
        return new double[]{min, max};
    }

    private static float scale(double value, double min, double max, float from, float to) {
        if (max <= min) {
            return from;
        }
        return (float) (from + (value - min) / (max - min) * (to - from));
    }

    private Paint paint(int color, Paint.Style style, float width) {
        Paint paint = new Paint();
        paint.setAntiAlias(renderer.isAntialiasing());
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        return paint;
    }

    /**
     * This stand-in neither pans nor zooms, so the listener is never called.
     */
    public void addPanListener(PanListener listener) {
    }

    /**
     * This stand-in neither pans nor zooms, so the listener is never called.
     */
    public void addZoomListener(ZoomListener listener, boolean onButtons, boolean onPinch) {
    }

    public Bitmap toBitmap() {
        // A view not yet laid out still gives a 1 by 1 bitmap here, whereas AChartEngine builds
        // the bitmap from the view's drawing cache.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
