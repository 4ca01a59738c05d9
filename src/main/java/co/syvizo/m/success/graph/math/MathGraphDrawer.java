/*
 * Builds an achartengine cubic line chart from MathProgressStatistics and hands it to a
 * MathGraphReceiverLayout when the AsyncTask finishes. Since doInBackground does no work, the
 * whole build runs in onPostExecute on the main thread, and onGraphCreated receives the finished
 * view there. The chart has three series on two Y scales: duration and target duration share scale
 * 0, and end level uses scale 1. Each statistics entry becomes one X step, placed after an extra
 * starting point at X 0.
 */
package co.syvizo.m.success.graph.math;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.syvizo.R;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Builds the math progress chart in onPostExecute on the main thread and hands the finished view
 * to the placeholder there.
 */
public class MathGraphDrawer extends AsyncTask<Void, Void, GraphicalView> {

    private final Context context;
    private final MathGraphReceiverLayout chartPlaceHolder;
    private final MathProgressStatistics data;

    public MathGraphDrawer(Context context, MathGraphReceiverLayout chartPlaceHolder, MathProgressStatistics data) {
        // Only the application context is kept, and all colors, dimensions and the chart view
        // itself are built from it.
        this.context = context.getApplicationContext();
        this.chartPlaceHolder = chartPlaceHolder;
        this.data = data;
    }

    @Override
    protected GraphicalView doInBackground(Void... params) {
        // Runs on a worker thread; the view needs a Looper, so it is created in onPostExecute.
        return null;
    }

    /**
     * The parameter is always null because doInBackground returns null, so the chart is generated
     * here instead.
     */
    @Override
    protected void onPostExecute(GraphicalView graphicalView) {
        chartPlaceHolder.onGraphCreated(this.generateGraph());
    }

    private GraphicalView generateGraph() {
        final int colorDifficulty = context.getResources().getColor(R.color.graph_color_difficulty);
        final int colorSolveTime = context.getResources().getColor(R.color.graph_color_solve_time);
        final int colorTargetTime = context.getResources().getColor(R.color.graph_color_target_time);
        // This reads the same color resource as the target line, so the area filled around that
        // line has the line's own color.
        final int colorTargetTimeFillOut = context.getResources().getColor(R.color.graph_color_target_time);

        GraphicalView mChartView;
        int dataEntryCount = data.getEntries().size();
        Resources res = context.getResources();

        // Create XYMultipleSeriesRenderer to customize the whole chart
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer(2); // two Y scales

        // Chart Customization
        mRenderer.setMargins(new int[]{0, 0, 0, 0}); // no margins to fill large views
        mRenderer.setAntialiasing(true);
        mRenderer.setAxesColor(res.getColor(R.color.grey_dark_v4));
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setBackgroundColor(Color.TRANSPARENT);
        mRenderer.setShowAxes(true);
        // X and Y Grid
        mRenderer.setShowGridX(false);
        mRenderer.setShowGridY(false);
        // Y label (left)
        mRenderer.setYLabels(0);
        // Labels
        mRenderer.setShowLabels(false);
        mRenderer.setLabelsTextSize(res.getDimension(R.dimen.font_label_size));
        // Legend for datasets
        mRenderer.setShowLegend(false);

        // Panning
        mRenderer.setPanEnabled(true, false);
        mRenderer.setZoomEnabled(true, false);
        // Range and initial zoom:
        mRenderer.setPanLimits(new double[]
                {-1,                          // X min
                        (double) dataEntryCount + 1,  // X max
                        (double) 0,                   // Y min
                        (double) 0});                 // Y max
        // For both panning and zooming, the X limits run from -1 to entryCount + 1, one unit
        // beyond the plotted range of 0 to entryCount. With 5 entries the points sit at X 0 to 5
        // and the limits are -1 and 6.
        mRenderer.setZoomLimits(new double[]
                {-1,                               // X min
                        (double) dataEntryCount + 1,       // X max
                        Double.MIN_VALUE,       // Y min
                        Double.MAX_VALUE});     // Y max


        XYSeriesRenderer durationRenderer = new XYSeriesRenderer();
        durationRenderer.setColor(colorSolveTime);
        durationRenderer.setPointStyle(PointStyle.POINT);
        durationRenderer.setLineWidth(2);

        XYSeriesRenderer endLevelRenderer = new XYSeriesRenderer();
        endLevelRenderer.setColor(colorDifficulty);
        endLevelRenderer.setPointStyle(PointStyle.POINT);
        endLevelRenderer.setLineWidth(7);

        XYSeriesRenderer targetDurationRenderer = new XYSeriesRenderer();
        targetDurationRenderer.setColor(colorTargetTime);
        targetDurationRenderer.setPointStyle(PointStyle.POINT);
        targetDurationRenderer.setLineWidth(1);
        SimpleSeriesRenderer.FillOutsideLine bcl2 = new SimpleSeriesRenderer.FillOutsideLine(
                SimpleSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        bcl2.setColor(colorTargetTimeFillOut);
        targetDurationRenderer.addFillOutsideLine(bcl2);

        // Renderers are paired with series by position, so this order (target, end level,
        // duration) must match the order in which the series are added to the dataset below.
        mRenderer.addSeriesRenderer(targetDurationRenderer);
        mRenderer.addSeriesRenderer(endLevelRenderer);
        mRenderer.addSeriesRenderer(durationRenderer);

        XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset();
        // The second argument picks the Y scale. Duration and target duration share scale 0, and
        // end level is measured on scale 1.
        XYSeries durationSeries = new XYSeries("duration", 0);
        XYSeries endLevelSeries = new XYSeries("endLevel", 1);
        XYSeries targetDurationSeries = new XYSeries("targetDuration", 0);

        float maxTargetDuration = 0;

        // Each series gets an extra point at X 0 before the real entries. Duration and end level
        // start from zero, and target duration repeats the first entry's target, so its line
        // starts flat. With no entries, no points are added at all.
        if(dataEntryCount > 0) {
            durationSeries.add(0, 0);
            endLevelSeries.add(0, 0);
            targetDurationSeries.add(0, data.getEntries().get(0).getTargetDuration());
        }

        // Entry i is plotted at X i + 1, after the leading point. The highest target duration is
        // tracked for the Y axis and stays 0 when no target is positive.
        for(int i = 0; i < dataEntryCount; i++){
            durationSeries.add(i + 1, data.getEntries().get(i).getSmoothedDuration());
            endLevelSeries.add(i + 1, data.getEntries().get(i).getSmoothedEndLevel());
            targetDurationSeries.add(i + 1, data.getEntries().get(i).getTargetDuration());

            if(data.getEntries().get(i).getTargetDuration() > maxTargetDuration){
                maxTargetDuration = data.getEntries().get(i).getTargetDuration();
            }
        }
        mDataset.addSeries(targetDurationSeries);
        mDataset.addSeries(endLevelSeries);
        mDataset.addSeries(durationSeries);

        final float finalMaxTargetDuration = maxTargetDuration;

        // raise the Y-axis maximum to 5 times the highest target time if it is lower
        double yAxisMax = mRenderer.getYAxisMax();
        // These calls take no scale index and act on scale 0, the duration scale. With a highest
        // target of 12, the maximum becomes 60 whenever the current maximum is below 60, which
        // leaves room above the target line.
        if (yAxisMax < (5 * finalMaxTargetDuration)) {
            mRenderer.setYAxisMax(5 * finalMaxTargetDuration);
        }

        mRenderer.setYAxisMin(0d);

        // The last argument is the smoothness of the cubic line.
        mChartView = ChartFactory.getCubeLineChartView(context, mDataset, mRenderer, 0.2f);
        mChartView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // set a minimum height
        mChartView.setMinimumHeight(250);

        // consume all touch events on the graph view
        mChartView.setOnTouchListener(new View.OnTouchListener() {
            // Returning true marks every touch as handled, so the view's own onTouchEvent is not
            // called for touches delivered to it.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return mChartView;
    }

}
