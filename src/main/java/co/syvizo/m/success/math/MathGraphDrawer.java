/*
 * Turns a MathProgressStatistics into an achartengine cubic line chart and passes the finished
 * view to a MathGraphReceiverLayout. The chart has three series: target duration, smoothed end
 * level and smoothed duration. The task is started with execute, and doInBackground does no work,
 * so the whole chart is built on the main thread in onPostExecute. Duration and target share Y
 * scale 0, while level uses its own scale 1. Touch input is swallowed, leaving a fixed view of all
 * points.
 */
package co.syvizo.m.success.math;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.m.success.graph.ProgressStatisticsEntry;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Builds the achartengine chart in onPostExecute on the main thread and hands it to the receiver
 * there.
 */
public class MathGraphDrawer extends AsyncTask<Void, Void, GraphicalView>
{
    /**
     * Converted to the application context, which is used only for resources and chart creation.
     */
    private final Context context;
    private final MathGraphReceiverLayout chartPlaceHolder;

    private final MathProgressStatistics data;

    // ################################################################
    // Constructor
    // ################################################################

    public MathGraphDrawer(Context context, MathGraphReceiverLayout chartPlaceHolder, MathProgressStatistics data)
    {
        this.context = context.getApplicationContext();
        this.chartPlaceHolder = chartPlaceHolder;
        this.data = data;
    }

    // ################################################################
    // Async Task
    // ################################################################

    private GraphicalView generateGraph()
    {
        int colorDifficulty = context.getResources().getColor(R.color.graph_color_difficulty);
        int colorSolveTime = context.getResources().getColor(R.color.graph_color_solve_time);
        int colorTarget = context.getResources().getColor(R.color.graph_color_target_time);
        int colorTargetShadow = context.getResources().getColor(R.color.graph_color_target_time);

        // Entry count. Points are plotted at x = 1..dataEntryCount, after a leading point at x = 0.
        int dataEntryCount = data.getEntries().size();

        Resources resources = context.getResources();
        // Two Y scales: index 0 for durations and index 1 for end level.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(2);
        renderer.setMargins(new int[]{0, 0, 0, 0});
        renderer.setAntialiasing(true);
        renderer.setAxesColor(resources.getColor(R.color.grey_dark_v4));
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.TRANSPARENT);
        renderer.setShowAxes(true);
        renderer.setShowGridX(false);
        renderer.setShowGridY(false);
        renderer.setYLabels(0);
        renderer.setShowLabels(false);
        renderer.setLabelsTextSize(resources.getDimension(R.dimen.font_label_size));
        renderer.setShowLegend(false);
        renderer.setPanEnabled(true, false);
        renderer.setZoomEnabled(true, false);
        // Limits are {xMin, xMax, yMin, yMax}. With 3 entries, x runs from -1 to 4, one unit
        // beyond the leading point at 0 and the last point at 3.
        renderer.setPanLimits(new double[]{-1, dataEntryCount + 1, 0, 0});
        renderer.setZoomLimits(new double[]{-1, dataEntryCount + 1, Double.MIN_VALUE, Double.MAX_VALUE});

        XYSeriesRenderer smoothedDurationRenderer = new XYSeriesRenderer();
        smoothedDurationRenderer.setColor(colorSolveTime);
        smoothedDurationRenderer.setPointStyle(PointStyle.POINT);
        smoothedDurationRenderer.setLineWidth(2f);


        XYSeriesRenderer smoothedlevelRenderer = new XYSeriesRenderer();
        smoothedlevelRenderer.setColor(colorDifficulty);
        smoothedlevelRenderer.setPointStyle(PointStyle.POINT);
        smoothedlevelRenderer.setLineWidth(7f);

        XYSeriesRenderer targetDurationRenderer = new XYSeriesRenderer();
        // The target line gets a fill in the same color resource as the line itself.
        SimpleSeriesRenderer.FillOutsideLine fillOutsideLine = new SimpleSeriesRenderer.FillOutsideLine(SimpleSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fillOutsideLine.setColor(colorTargetShadow);
        targetDurationRenderer.setColor(colorTarget);
        targetDurationRenderer.setPointStyle(PointStyle.POINT);
        targetDurationRenderer.setLineWidth(1f);
        targetDurationRenderer.addFillOutsideLine(fillOutsideLine);
        // Renderers are added in the same order as the series are added to the dataset below,
        // because achartengine pairs the i-th renderer with the i-th series: target, level,
        // duration.
        renderer.addSeriesRenderer(targetDurationRenderer);
        renderer.addSeriesRenderer(smoothedlevelRenderer);

        renderer.addSeriesRenderer(smoothedDurationRenderer);

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // The second constructor argument is the Y scale index; target and duration share scale 0,
        // so the target line is drawn against the same axis as solve times.
        XYSeries smoothedDurationSeries = new XYSeries("duration", 0);
        XYSeries smoothedLevelSeries = new XYSeries("endLevel", 1);
        XYSeries smoothedTargetDurationSeries = new XYSeries("targetDuration", 0);

        float maxTarget = 0;

        // With no entries every series stays empty and no leading point is added.
        if (dataEntryCount > 0)
        {
            // Leading point at x = 0. Duration and level start from zero, while target starts at
            // the first entry's target so its line begins flat.
            smoothedDurationSeries.add(0, 0);
            smoothedLevelSeries.add(0, 0);
            smoothedTargetDurationSeries.add(0, data.getEntries().get(0).getTargetDuration());
        }

        for (int i = 0; i < dataEntryCount; i++)
        {
            smoothedDurationSeries.add(i + 1, data.getEntries().get(i).getSmoothedDuration());
            smoothedLevelSeries.add(i + 1, data.getEntries().get(i).getSmoothedEndLevel());
            smoothedTargetDurationSeries.add(i + 1, data.getEntries().get(i).getTargetDuration());

            // Tracks the largest target across all entries for the Y range below.
            maxTarget = data.getEntries().get(i).getTargetDuration() > maxTarget
                    ? data.getEntries().get(i).getTargetDuration()
                    : maxTarget;

        }
        dataset.addSeries(smoothedTargetDurationSeries);
        dataset.addSeries(smoothedLevelSeries);

        dataset.addSeries(smoothedDurationSeries);

        // The Y max is raised to at least five times the largest target; targets of 20 and 30 give
        // 150.
        if (renderer.getYAxisMax() < maxTarget * 5)
            renderer.setYAxisMax(maxTarget * 5);

        renderer.setYAxisMin(0);

        // 0.2 is the cubic smoothness passed to the cube line chart.
        GraphicalView chartView = ChartFactory.getCubeLineChartView(context , dataset, renderer, 0.2f);
        chartView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Minimum height is in pixels and keeps the chart visible under WRAP_CONTENT.
        chartView.setMinimumHeight(250);
        chartView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // deactivate zoom and pan
                return true;
            }
        });
        return chartView;
    }

    @Override
    protected GraphicalView doInBackground(Void... params)
    {
        // Runs on a worker thread; the view needs a Looper, so it is created in onPostExecute.
        return null;
    }

    @Override
    protected void onPostExecute(GraphicalView graph)
    {
        // The incoming argument is ignored.
        chartPlaceHolder.onGraphCreated(generateGraph());
    }
}
