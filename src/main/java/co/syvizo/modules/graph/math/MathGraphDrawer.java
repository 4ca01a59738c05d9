/*
 * An AsyncTask that builds an achartengine dataset and renderer for math progress on a worker
 * thread, then on the main thread replaces the children of a holder view with a cubic line chart.
 * doInBackground fills the dataset and renderer fields through generateGraph, and onPostExecute
 * reads those fields, so they are only valid after the background step. Three series are plotted:
 * target duration and smoothed duration on scale 0, and smoothed end level on scale 1. Their
 * renderers are added in the same order as the series.
 */
package co.syvizo.modules.graph.math;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;

import java.lang.ref.WeakReference;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MathGraphDrawer extends AsyncTask<Void, Void, Void> {

    private final Context context;
    /**
     * The holder is held weakly, so it can be collected while the task runs; onPostExecute checks
     * for that.
     */
    private final WeakReference<ViewGroup> weakChartHolderView;
    private final MathProgressStatistics data;

    private XYMultipleSeriesDataset dataset;
    private XYMultipleSeriesRenderer renderer;

    public MathGraphDrawer(Context context, ViewGroup chartPlaceHolder, MathProgressStatistics data) {
        // Only the application context is kept, so the task keeps no reference to the caller's
        // context.
        this.context = context.getApplicationContext();
        this.weakChartHolderView = new WeakReference<ViewGroup>(chartPlaceHolder);
        this.data = data;
    }

    @Override
    protected Void doInBackground(Void... params) {
        generateGraph();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        ViewGroup holder = this.weakChartHolderView.get();
        // get() returns null if the holder was collected; in that case nothing is added.
        if (holder != null) {
            holder.removeAllViews();
            holder.addView(getGraph());
        }
    }

    /**
     * The graph needs to be generated on the main UI thread.
     * @return The GraphicalView that is created by the lineChartBuilder
     */
    private GraphicalView getGraph() {
        // The last argument sets how strongly the cubic line is smoothed between points.
        GraphicalView lineChart = ChartFactory.getCubeLineChartView(context, dataset, renderer, 0.2f);
        lineChart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // setMinimumHeight takes pixels, so the chart is at least 250 pixels tall whatever the
        // density.
        lineChart.setMinimumHeight(250);
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event before the chart view's own touch
                // handling sees it.
                return true;
            }
        });

        return lineChart;
    }

    private void generateGraph() {
        int colorDifficulty = context.getResources().getColor(R.color.graph_color_difficulty);
        int colorSolveTime = context.getResources().getColor(R.color.graph_color_solve_time);
        int colorTargetTime = context.getResources().getColor(R.color.graph_color_target_time);
        // Reads the same color resource as the target-time line, so the fill uses the line's
        // color.
        int colorTargetTimeFillOut = context.getResources().getColor(R.color.graph_color_target_time);
        int dataEntryCount = data.getEntries().size();
        Resources res = this.context.getResources();

        //configuration
        this.renderer = new XYMultipleSeriesRenderer(2);
        this.renderer.setMargins(new int[]{0, 0, 0, 0});
        this.renderer.setAntialiasing(true);
        this.renderer.setAxesColor(res.getColor(R.color.grey_dark_v4));
        this.renderer.setApplyBackgroundColor(true);
        this.renderer.setBackgroundColor(0);
        this.renderer.setShowAxes(true);
        this.renderer.setShowGridX(false);
        this.renderer.setShowGridY(false);
        this.renderer.setYLabels(0);
        this.renderer.setShowLabels(false);
        this.renderer.setLabelsTextSize(res.getDimension(R.dimen.font_label_size));
        this.renderer.setShowLegend(false);
        this.renderer.setPanEnabled(true, false);
        this.renderer.setZoomEnabled(true, false);
        // Horizontal panning is limited to one unit beyond the data on each side; with 10 entries
        // the range is -1 to 11.
        this.renderer.setPanLimits(new double[]{-1, dataEntryCount + 1, 0, 0});
        // The vertical zoom range runs from the smallest positive double up to the largest double.
        this.renderer.setZoomLimits(new double[]{-1, dataEntryCount + 1, Double.MIN_VALUE, Double.MAX_VALUE});

        //renders
        XYSeriesRenderer r1 = new XYSeriesRenderer();
        r1.setColor(colorSolveTime);
        r1.setPointStyle(PointStyle.POINT);
        r1.setLineWidth(2);

        XYSeriesRenderer r2 = new XYSeriesRenderer();
        r2.setColor(colorDifficulty);
        r2.setPointStyle(PointStyle.POINT);
        r2.setLineWidth(7);

        XYSeriesRenderer r3 = new XYSeriesRenderer();
        r3.setColor(colorTargetTime);
        r3.setPointStyle(PointStyle.POINT);
        r3.setLineWidth(1);
        SimpleSeriesRenderer.FillOutsideLine fillOutside = new SimpleSeriesRenderer.FillOutsideLine(SimpleSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fillOutside.setColor(colorTargetTimeFillOut);
        r3.addFillOutsideLine(fillOutside);

        //add renderer to graph
        this.renderer.addSeriesRenderer(r3);
        this.renderer.addSeriesRenderer(r2);
        this.renderer.addSeriesRenderer(r1);

        //prepare data
        this.dataset = new XYMultipleSeriesDataset();
        XYSeries duration = new XYSeries("duration", 0);
        XYSeries endLevel = new XYSeries("endLevel", 1);
        XYSeries targetDuration = new XYSeries("targetDuration", 0);

        float maxTargetDuration = 0.0f;

        // An anchor point at x = 0: duration and level start from 0, while the target repeats the
        // first entry's value, so the target line is flat from x = 0 to x = 1.
        if (dataEntryCount > 0) {
            duration.add(0, 0);
            endLevel.add(0, 0);
            targetDuration.add(0, data.getEntries().get(0).getTargetDuration());
        }

        for (int i = 0; i < dataEntryCount; i++) {
            // Entry i is plotted at x = i + 1; with three entries the x values run from 0 to 3.
            duration.add(i + 1, data.getEntries().get(i).getSmoothedDuration());
            endLevel.add(i + 1, data.getEntries().get(i).getSmoothedEndLevel());
            targetDuration.add(i + 1, data.getEntries().get(i).getTargetDuration());

            if (data.getEntries().get(i).getTargetDuration() > maxTargetDuration) {
                maxTargetDuration = data.getEntries().get(i).getTargetDuration();
            }
        }

        this.dataset.addSeries(targetDuration);
        this.dataset.addSeries(endLevel);
        this.dataset.addSeries(duration);


        final float finalMaxTargetDuration = maxTargetDuration;
        double yAxisMax = this.renderer.getYAxisMax();
        // The y maximum is raised to at least five times the largest target duration; for example,
        // a largest target of 12 makes it at least 60.
        if (yAxisMax < 5 * finalMaxTargetDuration) {
            this.renderer.setYAxisMax(5 * finalMaxTargetDuration);
        }
        this.renderer.setYAxisMin(0);
    }


}
