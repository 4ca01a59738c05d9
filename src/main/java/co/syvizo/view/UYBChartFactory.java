/*
 * Builds the app's statistics charts with the AChartEngine library: a practice bar-and-line chart,
 * a progress curve chart, a summary pie chart, and several unlock charts grouped by one or two
 * keys. Each XY factory sets up a renderer with one series renderer per data series, fills an
 * XYMultipleSeriesDataset from float rows, and sets Y-axis maxima from the data. Except for the
 * pie chart, each returns a GraphTask.CreateGraphTask, and the view itself is built only when
 * createGraph is called. The unlock charts share helpers that build the renderer, create the five
 * series, append a point to each and set the axis ranges.
 */
package co.syvizo.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;

import co.syvizo.R;
import co.syvizo.controller.StatisticsController;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.view.math.statistics.StatMode;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.tools.PanListener;
import org.achartengine.tools.ZoomEvent;
import org.achartengine.tools.ZoomListener;

/**
 * Static-only chart factory; the private constructor blocks instances. Every XY chart depends on
 * series renderers being added in the same order as the dataset's series, because the library
 * pairs them by position.
 */
public final class UYBChartFactory {
    private UYBChartFactory() {
         /* There is no instance for this class. Please use statics*/
    }

    /**
     * Shared logger for the debug and verbose traces written while data is loaded and while the
     * user pans or zooms.
     */
    private static final LLog LOG = LLogImpl.getLogger(UYBChartFactory.class);

    /**
     * Builds a practice chart from practiceData, where row 0 holds durations in milliseconds and
     * row 1 holds end levels of equal length, one column per x slot. Renderer and dataset are
     * filled now; the returned task only wraps them in a view. An empty row 0 gives empty series
     * and Y maxima of 0, and practiceData[0] must exist.
     */
    public static GraphTask.CreateGraphTask createPracticeChart(final Float[][] practiceData, final Context context) {
        final Resources res = context.getResources();
        final XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(2); // Two Y-axis scales
        renderer.setAntialiasing(true); // Smooth edges
        renderer.setAxesColor(res.getColor(R.color.chart_axis)); // Color of axes
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.TRANSPARENT);
        renderer.setGridColor(res.getColor(R.color.chart_grid));
        renderer.setMargins(new int[]{0, 0, 0, 0}); // top, left, bottom, right
        // Labels and axes
        renderer.setShowAxes(false);   // Hide axes (X/Y separation lines)
        renderer.setShowGridX(false);
        renderer.setShowGridY(false);
        renderer.setShowLabels(false); // Don't show labels
        renderer.setShowLegend(false); // Don't show legend
        // Movement and zoom
        renderer.setPanEnabled(true, false); // Y movement disabled
        renderer.setZoomEnabled(true, false); // Y zoom disabled
        // X panning is limited to one slot beyond each end, from -1 to length+1; for 5 entries
        // that is -1..6. Both Y limits are 0 because Y panning is turned off.
        renderer.setPanLimits(new double[] {-1, practiceData[0].length+1, 0, 0});
        renderer.setZoomLimits(new double[] {-1, practiceData[0].length+1, Double.MIN_VALUE, Double.MAX_VALUE});

        /* Bar tops */
        final XYSeriesRenderer series1_top = new XYSeriesRenderer();
        // First renderer: the thin cap series drawn as a bar just above each duration bar, so the
        // top edge shows in its own color.
        series1_top.setColor(res.getColor(R.color.chart_bars_top));
        series1_top.setPointStyle(PointStyle.POINT);
        series1_top.setLineWidth(3);
        // The renderers are added in the order cap, duration, difficulty, which matches the
        // dataset order set below.
        renderer.addSeriesRenderer(series1_top);

        /* Duration bars */
        final XYSeriesRenderer series1 = new XYSeriesRenderer();
        // Second renderer: the duration bars. Their values are drawn centered above each bar, and
        // the zoom listener later switches these labels on and off and fades them.
        series1.setColor(res.getColor(R.color.chart_bars));
        series1.setPointStyle(PointStyle.POINT);
        series1.setLineWidth(3);
        series1.setChartValuesTextAlign(Paint.Align.CENTER);
        series1.setChartValuesTextSize(res.getDimension(R.dimen.chart_values_text_size));
        series1.setAnnotationsColor(res.getColor(R.color.chart_font_blue));
        series1.setDisplayChartValues(true);
        renderer.addSeriesRenderer(series1);

        /* Difficulty curve */
        XYSeriesRenderer series2 = new XYSeriesRenderer();
        // Third renderer: the difficulty line, drawn on Y scale 1 through its series, so it keeps
        // its own range.
        series2.setColor(res.getColor(R.color.chart_difficulty));
        series2.setPointStyle(PointStyle.POINT);
        series2.setLineWidth(5);
        renderer.addSeriesRenderer(series2);

        /* Add single data to dataset. */
        final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // The cap and duration series use the default Y scale 0; only the end-level series is
        // placed on scale 1.
        final XYSeries series1Values = new XYSeries("durations");
        final XYSeries series1Values_top = new XYSeries("durations_top");
        final XYSeries series2Values = new XYSeries("endLevels", 1); // Put on Y-axis scale 1

        float maxY1 = 0;
        float maxY2 = 0;
        // One pass adds a point to each of the three series and tracks each scale's maximum. Row 1
        // is read at every index of row 0, so it must be at least as long.
        for(int i = 0; i < practiceData[0].length; i++) {
            // Milliseconds become whole seconds: 2499 ms gives 2.499, which rounds to 2; 2500
            // rounds to 3.
            Float duration = (float) Math.round(practiceData[0][i] / 1000); // Sec
            Float endLevel = practiceData[1][i];
            // The bar top sits slightly above the duration bar
            series1Values_top.add(i, duration+0.2f);
            // The cap series is 0.2 higher, so the cap bar shows as a thin strip above the
            // duration bar.
            series1Values.add(i, duration);
            series2Values.add(i, endLevel);
            if(duration > maxY1) { maxY1 = duration; }
            if(endLevel > maxY2) { maxY2 = endLevel; }
        }
        // Each scale gets 10% headroom over its largest value, for example a 40 s maximum gives
        // 44. The maxima start at 0, so negative data never raises them.
        renderer.setYAxisMax(maxY1 * 1.1, 0);
        renderer.setYAxisMax(maxY2 * 1.1, 1);
        LOG.d("maxY1=" + maxY1 + " maxY2=" + maxY2);

        // Dataset order cap, duration, end level matches the renderer order and the types array
        // below.
        dataset.addSeries(series1Values_top);
        dataset.addSeries(series1Values);
        dataset.addSeries(series2Values);

        // The view is created only when createGraph runs, using the renderer and dataset captured
        // above.
        return new GraphTask.CreateGraphTask() {
            @Override
            public GraphicalView createGraph() {
                // Chart types pair with the series by position: the cap and duration series are
                // bars, the end-level series is a line.
                final String[] types = new String[] { "Bar", "Bar", "Line" };
                final GraphicalView graph = ChartFactory.getCombinedXYChartView(context, dataset, renderer, types);
                graph.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The view fills its parent and is at least 200 pixels high.
                graph.setMinimumHeight(200);


                //Add pan and zoom listeners
                graph.addPanListener(new PanListener() {
                    @Override
                    public void panApplied() {
                        LOG.d("Pan applied");
                    }
                });

                // The zoom listener changes series1's value labels from the visible X range. Later
                // zoom events read back the alpha set here.
                graph.addZoomListener(new ZoomListener() {
                    @Override
                    public void zoomApplied(ZoomEvent zoomEvent) {
                        LOG.d("Zoom applied: " + zoomEvent.getZoomRate() + "/" + renderer.getScale() + "x: " + renderer.getXAxisMin() + "/" + renderer.getXAxisMax() + " y: " + renderer.getYAxisMin() + "/" + renderer.getYAxisMax());

                        /* Show/hide bar duration labels depending on the zoom */
                        double xRange = renderer.getXAxisMax()-renderer.getXAxisMin();
                        // Below 11 visible slots the labels show. At 11 or more they are hidden,
                        // so crowded numbers are not drawn.
                        if(xRange < 11) {
                            series1.setDisplayChartValues(true);
                            final int alpha;
                            if(xRange > 8) {
                                // Between 8 and 11 slots the alpha fades in linearly: at 9.5 it is
                                // 255 * 1.5 / 3 = 127.5, which rounds to 128. At 11 it would be 0,
                                // and at 8 or fewer it is fully opaque.
                                alpha = (int) Math.round(255 * (11 - xRange) / 3);
                            }
                            else { alpha = 255; }

                            // Only the alpha is replaced; the red, green and blue parts of the
                            // current annotation color are kept.
                            final int color = series1.getAnnotationsColor();
                            series1.setAnnotationsColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
                        }
                        else {
                            series1.setDisplayChartValues(false);
                        }
                    }

                    @Override
                    public void zoomReset() {
                        LOG.d("Zoom reset");
                    }
                }, true, true);

                return graph;
            }
        };
    }

    /**
     * Builds a progress chart from three equally long rows: solve durations (row 0), end levels
     * (row 1) and target durations (row 2). Each point moves one step right so that x = 0 can hold
     * a leading point. Durations and targets share scale 0; the difficulty curve uses scale 1.
     */
    public static GraphTask.CreateGraphTask createProgressChart(final Float[][] progressData, final Context context) {
        final Resources res = context.getResources();
        final XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(2); // Two Y-axis scales
        renderer.setAntialiasing(true); // Smooth edges
        renderer.setAxesColor(res.getColor(R.color.chart_axis)); // Color of axes
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.TRANSPARENT);
        renderer.setGridColor(res.getColor(R.color.chart_grid));
        // A 10-pixel right margin, unlike the practice chart's zero margins, leaves room at the
        // right edge for the labels shown on this chart.
        renderer.setMargins(new int[]{0, 0, 0, 10}); // top, left, bottom, right
        // Labels and axes
        renderer.setShowAxes(false);   // Hide axes (X/Y separation lines)
        renderer.setShowGridX(false);
        renderer.setShowGridY(false);
        // No numeric Y labels are generated, even though labels are turned on below, so only the X
        // labels appear.
        renderer.setYLabels(0);
        renderer.setShowLabels(true); // Show labels
        renderer.setLabelsTextSize(res.getDimension(R.dimen.chart_label_text_size));
        renderer.setMarginsColor(res.getColor(R.color.chart_labels_background));
        renderer.setLabelsColor(res.getColor(R.color.chart_labels));
        renderer.setShowLegend(false); // Don't show legend

        // Movement and zoom
        renderer.setPanEnabled(true, false); // Y movement disabled
        renderer.setZoomEnabled(true, false); // Y zoom disabled
        renderer.setPanLimits(new double[] {-1, progressData[0].length+1, 0, 0});
        renderer.setZoomLimits(new double[] {-1, progressData[0].length+1, Double.MIN_VALUE, Double.MAX_VALUE});

        /* Solve time curve */
        XYSeriesRenderer series3 = new XYSeriesRenderer();
        series3.setColor(res.getColor(R.color.chart_solve_time));
        series3.setPointStyle(PointStyle.POINT);
        series3.setLineWidth(3);

        /* Difficulty curve */
        XYSeriesRenderer series1 = new XYSeriesRenderer();
        // The difficulty line fills the area bounded by the whole curve in its own area color.
        final XYSeriesRenderer.FillOutsideLine fillOutsideLine = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
        fillOutsideLine.setColor(res.getColor(R.color.chart_difficulty_area));
        series1.setColor(res.getColor(R.color.chart_difficulty));
        series1.setPointStyle(PointStyle.POINT);
        series1.addFillOutsideLine(fillOutsideLine); // Add filled area under curve
        series1.setLineWidth(5);

        /* Target time curve */
        XYSeriesRenderer series2 = new XYSeriesRenderer();
        series2.setColor(res.getColor(R.color.chart_target_time));
        series2.setPointStyle(PointStyle.POINT);
        series2.setLineWidth(0.7f);

        renderer.addSeriesRenderer(series1); // Same order as the series in the dataset
        renderer.addSeriesRenderer(series2);
        renderer.addSeriesRenderer(series3);

        /* Add single data to dataset. */
        final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        final XYSeries series3Values = new XYSeries("duration", 0); // Y-axis scale 0
        final XYSeries series1Values = new XYSeries("endLevel", 1); // Difficulty; Y-axis scale 1
        final XYSeries series2Values = new XYSeries("targetDuration", 0); // Y-axis scale 0

        // The largest target duration is used when the view is created to lift the Y maximum.
        float maxTargetDuration = 0;
        // When there is data, each series begins with a point at x = 0. Duration and difficulty
        // start at 0, while the target starts at its first value, so the target line begins level
        // at the left edge.
        if(progressData[2].length > 0) {
            //Add a zero item at x = 0
            series3Values.add(0d, 0d);
            series1Values.add(0d, 0d);
            series2Values.add(0d, progressData[2][0]);
        }

        // Point i lands at x = i + 1, after the leading point, so 3 entries take x = 1..3 plus the
        // origin point.
        for(int i = 0; i < progressData[0].length; i++) {
            series3Values.add(i+1, progressData[0][i]);
            series1Values.add(i+1, progressData[1][i]);
            series2Values.add(i+1, progressData[2][i]);
            if(progressData[2][i] > maxTargetDuration) { maxTargetDuration = progressData[2][i]; } // Save for Y limit check down there
        }
        dataset.addSeries(series1Values);
        dataset.addSeries(series2Values);
        dataset.addSeries(series3Values);

        // A final copy of the maximum lets the anonymous task below read it.
        final float finalMaxTargetDuration = maxTargetDuration;

        return new GraphTask.CreateGraphTask() {
            @Override
            public GraphicalView createGraph() {
                // Draws smoothed lines; 0.2 is passed to the library as the curve's smoothness.
                GraphicalView graph = ChartFactory.getCubeLineChartView(context, dataset, renderer, 0.2f);
                double yMax = renderer.getYAxisMax(); // Set by library automatically; Check to not set again if there is higher data in series
                // The Y maximum is only raised, never lowered, to at least five times the largest
                // target. With a 30 s target it becomes at least 150, unless the library already
                // set a larger value. This must run after the view is created, when the library
                // has set its own maximum.
                if(yMax < finalMaxTargetDuration*5) { renderer.setYAxisMax(finalMaxTargetDuration*5); }
                // The Y axis is fixed to start at 0, whatever the data holds.
                renderer.setYAxisMin(0); // Fix min to 0

                graph.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                graph.setMinimumHeight(250);

                return graph;
            }
        };
    }

    /**
     * Builds and returns the pie view right away, not as a task. summaryData must hold at least
     * three counts: aborted, solved and wrong, in that order.
     */
    public static GraphicalView createSummaryPieChart(final int[] summaryData, final Context context) {

        final Resources res = context.getResources();

        final DefaultRenderer renderer = new DefaultRenderer();
        renderer.setAntialiasing(true);
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.TRANSPARENT);
        renderer.setPanEnabled(false);
        renderer.setShowLabels(false);
        renderer.setShowLegend(false);
        renderer.setZoomEnabled(false);
        renderer.setMargins(new int[]{0, 0, 0, 0}); // top, left, bottom, right

        // The slice colors are added skip, solve, wrong, matching the order of the categories
        // added below.
        SimpleSeriesRenderer summarybar_skip = new SimpleSeriesRenderer();
        summarybar_skip.setColor(res.getColor(R.color.chart_summary_skip));
        renderer.addSeriesRenderer(summarybar_skip);
        SimpleSeriesRenderer summarybar_solve = new SimpleSeriesRenderer();
        summarybar_solve.setColor(res.getColor(R.color.chart_summary_solve));
        renderer.addSeriesRenderer(summarybar_solve);
        SimpleSeriesRenderer summarybar_wrong = new SimpleSeriesRenderer();
        summarybar_wrong.setColor(res.getColor(R.color.chart_summary_wrong));
        renderer.addSeriesRenderer(summarybar_wrong);

        CategorySeries series = new CategorySeries("Summary");

        // Each category takes its count as the slice value, so the slice sizes follow the counts'
        // shares of their total.
        series.add("aborted", summaryData[0]);
        series.add("solved", summaryData[1]);
        series.add("wrong", summaryData[2]);

        final GraphicalView pieChart = ChartFactory.getPieChartView(context, series, renderer);
        pieChart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pieChart.setMinimumHeight(200);

        return pieChart;
    }

    /**
     * Builds an unlock chart keyed by two groups. Rows 0 and 1 are the group keys, and rows 2 to 5
     * are unlocks, skips, accuracy and speed, which may be null. group1Size is the number of
     * group-1 slots per group-2 step and spaces the X positions.
     */
    private static GraphTask.CreateGraphTask createUnlocksByDualGroupChart(final StatisticsController.MathStatData unlockData, final int group1Size, final Context context) {
        // Right margin 0; the single-group chart passes 10.
        final XYMultipleSeriesRenderer renderer = setUpRendererForGraph(context, unlockData, 0);

        /* Add single data to dataset. */
        final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Skips go on scale 0 with the unlock bars, while accuracy and speed share scale 1.
        final List<XYSeries> series = generateNewXYSeriesList(0, 1, 1);

        // The 2 matches the row these loops read unlocks from, row 2 here and row 1 in the
        // single-group chart. The maxima and minimum it returns seed the values tracked below.
        final MaxValuesCreator maxValuesCreator = new MaxValuesCreator(unlockData, 2);
        float maxUnlocks = maxValuesCreator.getMaxUnlocks();
        float minUnlocks = maxValuesCreator.getMinUnlocks();
        // Final copies let the cap offset use the unlock range inside the loop.
        final float finalMaxUnlocks = maxUnlocks;
        final float finalMinUnlocks = minUnlocks;
        
        double maxValueUnlocks = maxValuesCreator.getMaxValueUnlocks();
        double maxValueSkips = maxValuesCreator.getMaxValueSkips();
        double maxValueAccuracy = maxValuesCreator.getMaxValueAccuracy();
        double maxValueSpeed = maxValuesCreator.getMaxValueSpeed();

        // Each column becomes one X point on all five series, with null metrics treated as 0.
        for (int i = 0; i < unlockData.data[0].length; i++) {
            LOG.v("Add to dual series : group1=" + unlockData.data[0][i] + "group2=" + unlockData.data[1][i] +
                    "unlocks=" + unlockData.data[2][i] + " skips=" + unlockData.data[3][i] + " accuracy=" + unlockData.data[4][i] + " speed=" + unlockData.data[5][i]);
            // Group keys arrive as floats and are rounded to whole slot numbers.
            final int group1 = Math.round(unlockData.data[0][i]);
            final int group2 = Math.round(unlockData.data[1][i]);
            final float unlocks_top;
            // The cap is 0 when unlocks are null or zero, so an empty bar gets no visible cap.
            if (unlockData.data[2][i] == null) {
                unlocks_top = 0;
            } else {
                if (unlockData.data[2][i] == 0) {
                    unlocks_top = 0;
                } else {
                    // Otherwise the cap sits 2% of the unlock range above the bar: with max 50 and
                    // min 0, a value of 20 gets a cap at 21.
                    unlocks_top = unlockData.data[2][i] + (finalMaxUnlocks - finalMinUnlocks) * 0.02f;
                }
            }
            final float unlocks;
            if (unlockData.data[2][i] == null) {
                unlocks = 0;
            } else {
                unlocks = unlockData.data[2][i];
            }
            final float skipps;
            if (unlockData.data[3][i] == null) {
                skipps = 0;
            } else {
                skipps = unlockData.data[3][i];
            }
            final float accuracy;
            if (unlockData.data[4][i] == null) {
                accuracy = 0;
            } else {
                accuracy = unlockData.data[4][i];
            }
            final float speed;
            if (unlockData.data[5][i] == null) {
                speed = 0;
            } else {
                speed = unlockData.data[5][i];
            }

            /* Find maximum of data sets */
            if (unlocks > maxValueUnlocks) {
                // These running maxima grow from the seeded values. Only the unlock maximum is
                // used afterwards, to size scale 0.
                maxValueUnlocks = unlocks;
            }
            if (skipps > maxValueSkips) {
                maxValueSkips = skipps;
            }
            if (accuracy > maxValueAccuracy) {
                maxValueAccuracy = accuracy;
            }
            if (speed > maxValueSpeed) {
                maxValueSpeed = speed;
            }
            // Slots are laid out group-1-major within each group 2: with group1Size 12, group1 = 3
            // and group2 = 2 give x = 3 + 2 * 12 = 27.
            final int index = group1 + group2 * group1Size;
            final double xValue = index;
            // Each column's text label is placed at its computed X, in place of the numeric
            // labels, which are hidden.
            renderer.addXTextLabel(xValue, unlockData.labels[i]);

            /* Write the data sets */
            addValuesToXYSeriesElements(series, index, unlocks_top, unlocks, skipps, accuracy, speed);
        }

        // Sets scale 0 to run from 0 to 110% of the unlock maximum, and sets scales 1 to 3 to
        // fixed limits.
        prepareRendererXYAxis(renderer, maxValueUnlocks);

        dataset.addAllSeries(series);

        return new GraphTask.CreateGraphTask() {
            @Override
            public GraphicalView createGraph() {

                // Both unlock series are bars and the three metrics are lines, in the order built
                // by generateNewXYSeriesList.
                String[] types = new String[] { "Bar", "Bar", "Line", "Line", "Line" };
                final GraphicalView unlocks = ChartFactory.getCombinedXYChartView(context, dataset, renderer, types);
                // After the view is built, the minimum of the default Y scale is set to 0 again.
                renderer.setYAxisMin(0);
                unlocks.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                unlocks.setMinimumHeight(200);
                return unlocks;
            }
        };
    }

    /**
     * Creates the renderer for the unlock charts: four Y scales, hidden axes and grid, text-only X
     * labels, horizontal-only pan and zoom, and five series renderers. The caller must add series
     * in the order from generateNewXYSeriesList. right sets the right margin in pixels.
     */
    private static XYMultipleSeriesRenderer setUpRendererForGraph(final Context context, final StatisticsController.MathStatData unlockData, final int right) {
        final Resources res = context.getResources();
        // Four scales leave room for the scale indices the callers give to the skips, accuracy and
        // speed series.
        final XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(4); // Four Y-axis scales
        renderer.setAntialiasing(true); // Smooth edges
        renderer.setAxesColor(res.getColor(R.color.chart_axis)); // Color of axes
        renderer.setApplyBackgroundColor(true);
        renderer.setBackgroundColor(Color.TRANSPARENT);
        renderer.setGridColor(res.getColor(R.color.chart_grid));
        // Only the right margin varies between callers.
        renderer.setMargins(new int[]{0, 0, 0, right}); // top, left, bottom, right
        // Labels and axes
        renderer.setShowAxes(false);   // Hide axes (X/Y separation lines)
        renderer.setShowGridX(false);
        renderer.setShowGridY(false);
        renderer.setYLabels(0);
        renderer.setShowLabels(true); // Show labels
        renderer.setXLabels(0); // Hide default labels (text labels are added by the callers)
        renderer.setLabelsTextSize(res.getDimension(R.dimen.chart_label_text_size));
        renderer.setMarginsColor(res.getColor(R.color.chart_labels_background));
        renderer.setLabelsColor(res.getColor(R.color.chart_labels));
        renderer.setShowLegend(false); // Don't show legend

        // Movement and zoom
        renderer.setPanEnabled(true, false); // Y movement disabled
        renderer.setZoomEnabled(true, false); // Y zoom disabled
        // Pan and zoom limits come from the number of columns, not from the largest computed X.
        renderer.setPanLimits(new double[] {-1, unlockData.data[0].length+1, 0, 0});
        renderer.setZoomLimits(new double[] {-1, unlockData.data[0].length+1, Double.MIN_VALUE, Double.MAX_VALUE});

        /* Unlock bars and their tops */
        final XYSeriesRenderer series1 = new XYSeriesRenderer();
        // Cap renderer first, then the unlock bars, so they pair with the "unlocks_top" and
        // "unlocks" series.
        series1.setColor(res.getColor(R.color.chart_bars_top));
        series1.setPointStyle(PointStyle.POINT);
        series1.setLineWidth(3);
        renderer.addSeriesRenderer(series1);
        final XYSeriesRenderer series2 = new XYSeriesRenderer();
        series2.setColor(res.getColor(R.color.chart_bars));
        series2.setPointStyle(PointStyle.POINT);
        series2.setLineWidth(3);
        renderer.addSeriesRenderer(series2);

        /* Lines for skips, accuracy and speed */
        XYSeriesRenderer series3 = new XYSeriesRenderer();
        // Skips, accuracy and speed renderers follow, at positions 2 to 4, the same positions as
        // in the series list.
        series3.setColor(res.getColor(R.color.chart_skips));
        series3.setPointStyle(PointStyle.POINT);
        series3.setLineWidth(3);
        renderer.addSeriesRenderer(series3);
        XYSeriesRenderer series4 = new XYSeriesRenderer();
        series4.setColor(res.getColor(R.color.chart_accuracy));
        series4.setPointStyle(PointStyle.POINT);
        series4.setLineWidth(3);
        renderer.addSeriesRenderer(series4);
        XYSeriesRenderer series5 = new XYSeriesRenderer();
        series5.setColor(res.getColor(R.color.chart_speed));
        series5.setPointStyle(PointStyle.POINT);
        series5.setLineWidth(3);
        renderer.addSeriesRenderer(series5);

        return renderer;
    }

    /**
     * Hourly unlock chart for the given mode; passing 2 draws a text label only on every second
     * column.
     */
    public static GraphTask.CreateGraphTask createUnlocksByHourChart(final StatisticsController statisticsController, Context context, StatMode statMode) {

        return createUnlocksBySingleGroupChart(statisticsController.getUnlocksOverHour(statMode), context, 2);
    }

    /**
     * Daily unlock chart; the default labels every column.
     */
    public static GraphTask.CreateGraphTask createUnlocksByDayChart(final StatisticsController statisticsController, Context context) {

        return createUnlocksBySingleGroupChart(statisticsController.getUnlocksOverDay(), context);
    }

    /**
     * Monthly unlock chart; the default labels every column.
     */
    public static GraphTask.CreateGraphTask createUnlocksByMonthChart(final StatisticsController statisticsController, Context context) {

        return createUnlocksBySingleGroupChart(statisticsController.getUnlocksOverMonth(), context);
    }

    /**
     * Convenience overload that labels every column.
     */
    private static GraphTask.CreateGraphTask createUnlocksBySingleGroupChart(final StatisticsController.MathStatData unlockData, final Context context) {

       return createUnlocksBySingleGroupChart(unlockData, context, 1);
    }

    /**
     * Builds an unlock chart keyed by one group. Row 0 holds group keys, rows 1 to 4 hold unlocks,
     * skips, accuracy and speed (each may be null), and labels has one entry per column.
     * displayEachLabel must be positive, because it is used as a modulus.
     */
    private static GraphTask.CreateGraphTask createUnlocksBySingleGroupChart(final StatisticsController.MathStatData unlockData, final Context context, int displayEachLabel) {

        // A 10-pixel right margin leaves space at the right edge of the labelled chart.
        final XYMultipleSeriesRenderer renderer = setUpRendererForGraph(context, unlockData, 10);

        // The 1 matches the unlock row read in this chart's loop.
        final MaxValuesCreator maxValuesCreator = new MaxValuesCreator(unlockData, 1);
        float maxUnlocks = maxValuesCreator.getMaxUnlocks();
        float minUnlocks = maxValuesCreator.getMinUnlocks();
        final float finalMaxUnlocks = maxUnlocks;
        final float finalMinUnlocks = minUnlocks;

        double maxValueUnlocks = maxValuesCreator.getMaxValueUnlocks();
        double maxValueSkips = maxValuesCreator.getMaxValueSkips();
        double maxValueAccuracy = maxValuesCreator.getMaxValueAccuracy();
        double maxValueSpeed = maxValuesCreator.getMaxValueSpeed();

        // Skips, accuracy and speed each get their own scale: 1, 2 and 3.
        List<XYSeries> series = generateNewXYSeriesList(1, 2, 3);
        for(int i = 0; i < unlockData.data[0].length; i++) {
            LOG.v("Add to single series: label="+unlockData.data[0][i]+" unlocks=" + unlockData.data[1][i]+" skips=" + unlockData.data[2][i]+" accuracy=" + unlockData.data[3][i]+" speed=" + unlockData.data[4][i]);
            // The rounded group key is used directly as the X position. A label is added only when
            // i is a multiple of displayEachLabel: with 2, columns 0, 2, 4 and so on are labelled.
            final int group = Math.round(unlockData.data[0][i]);

            //Display only every n-th label
            if(i%displayEachLabel == 0){
                //Add the label text at the group's x position
                renderer.addXTextLabel(group, unlockData.labels[i]);
            }

            // A cap is drawn only for non-null, non-zero unlocks, offset by 2% of the unlock
            // range, exactly as in the dual-group chart.
            final float unlocks_top;
            if(unlockData.data[1][i] == null) {
                unlocks_top = 0;
            }
            else {
                if(unlockData.data[1][i] == 0) { unlocks_top = 0; }
                else { unlocks_top = unlockData.data[1][i] + (finalMaxUnlocks - finalMinUnlocks)*0.02f; }
            }
            final float unlocks;
            if(unlockData.data[1][i] == null) {
                unlocks = 0;
            }
            else {
                unlocks = unlockData.data[1][i];
            }
            final float skipps;
            if(unlockData.data[2][i] == null) {
                skipps = 0;
            }
            else {
                skipps = unlockData.data[2][i];
            }
            final float accuracy;
            if(unlockData.data[3][i] == null) {
                accuracy = 0;
            }
            else {
                accuracy = unlockData.data[3][i];
            }
            final float speed;
            if(unlockData.data[4][i] == null) {
                speed = 0;
            }
            else {
                speed = unlockData.data[4][i];
            }

            /* Find maximum of data sets */
            if(unlocks > maxValueUnlocks) { maxValueUnlocks = unlocks; }
            // The running maxima are kept, but prepareRendererXYAxis uses only the unlock maximum.
            if(skipps > maxValueSkips) { maxValueSkips = skipps; }
            if(accuracy > maxValueAccuracy) { maxValueAccuracy = accuracy; }
            if(speed > maxValueSpeed) { maxValueSpeed = speed; }

            /* Write the data sets */
            addValuesToXYSeriesElements(series, group, unlocks_top, unlocks, skipps, accuracy, speed);
        }
        // Axis ranges are set after the loop, once the unlock maximum is final.
        prepareRendererXYAxis(renderer, maxValueUnlocks);
        final XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addAllSeries(series);

        return new GraphTask.CreateGraphTask() {
            @Override
            public GraphicalView createGraph() {

                String[] types = new String[] { "Bar", "Bar", "Line", "Line", "Line" };
                // The five chart types pair with the five series by position.
                final GraphicalView unlocks = ChartFactory.getCombinedXYChartView(context, dataset, renderer, types);
                unlocks.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                unlocks.setMinimumHeight(200);
                return unlocks;
            }
        };
    }

    /**
     * Appends one point at x = index to each of the five series. The list must be in
     * generateNewXYSeriesList's order: cap, unlocks, skips, accuracy, speed.
     */
    private static void addValuesToXYSeriesElements(List<XYSeries> series, int index, float unlocks_top, float unlocks, float skipps, float accuracy, float speed) {

        /** Add values */
        series.get(0).add(index, unlocks_top);
        series.get(1).add(index, unlocks);
        series.get(2).add(index, skipps);
        series.get(3).add(index, accuracy);
        series.get(4).add(index, speed);
    }

    /**
     * Every scale from 0 to 3 starts at 0. Scale 0 tops out at 110% of the largest unlock count,
     * for example 40 gives 44.
     */
    private static void prepareRendererXYAxis(XYMultipleSeriesRenderer renderer, double maxValueUnlocks) {

        renderer.setYAxisMin(0, 0);
        renderer.setYAxisMin(0, 1);
        renderer.setYAxisMin(0, 2);
        renderer.setYAxisMin(0, 3);
        renderer.setYAxisMax(maxValueUnlocks * 1.1, 0);
        // Scales 1 to 3 share one fixed maximum that does not depend on the data.
        renderer.setYAxisMax(1.6500000000000001, 1);
        renderer.setYAxisMax(1.6500000000000001, 2);
        renderer.setYAxisMax(1.6500000000000001, 3);
    }

    /**
     * Returns five new series in the order the renderers expect. Both unlock series use scale 0,
     * and each argument gives the Y scale for its line series.
     */
    private static List<XYSeries> generateNewXYSeriesList(int skips, int accuracy, int speed) {

        List<XYSeries> series = new ArrayList<XYSeries>();
        series.add(new XYSeries("unlocks_top"));
        series.add(new XYSeries("unlocks"));
        series.add(new XYSeries("skips",skips));
        series.add(new XYSeries("accuracy",accuracy));
        series.add(new XYSeries("speed",speed));

        return series;
    }

    /**
     * Dual-group chart with 12 group-1 slots per group-2 step.
     */
    public static GraphTask.CreateGraphTask createUnlocksPerMonthChart(final StatisticsController statisticsController, Context context) {

        return createUnlocksByDualGroupChart(statisticsController.getUnlocksPerMonth(), 12, context);
    }

    /**
     * Dual-group chart with 53 group-1 slots per group-2 step.
     */
    public static GraphTask.CreateGraphTask createUnlocksPerWeekChart(final StatisticsController statisticsController, Context context) {

        return createUnlocksByDualGroupChart(statisticsController.getUnlocksPerWeek(), 53, context);
    }

    /**
     * Yearly unlocks use the single-group chart and label every column.
     */
    public static GraphTask.CreateGraphTask createUnlocksPerYearChart(final StatisticsController statisticsController, Context context) {

        return createUnlocksBySingleGroupChart(statisticsController.getUnlocksPerYear(), context);
    }

}
