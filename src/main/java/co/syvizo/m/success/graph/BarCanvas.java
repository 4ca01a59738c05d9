package co.syvizo.m.success.graph;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.List;

/**
 * Draws grouped bars straight onto the canvas. For each statistic index it draws one bar per
 * BarData, side by side from left to right, each scaled against the largest value across all data.
 */
public class BarCanvas extends View {

    private static final LLog LOG = LLogImpl.getLogger(BarCanvas.class);

    /**
     * The data of all bars
     */
    private List<BarData> data;

    /**
     * The current height of the container
     */
    private int containerHeight = 0;

    /**
     * The current width of the container
     */
    private int containerWidth;

    /**
     * The width of a single bar
     */
    private int barWidth;

    /**
     * The max value of all bars
     */
    private double maxValue = -1;

    /**
     * Constructor
     * @param context the context
     */
    public BarCanvas(Context context) {
        super(context);
    }

    public BarCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BarCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is only taken when it actually changed. The invalidate then redraws the bars at
        // the new size.
        if(w != oldw || h != oldh) {
            // we need to set height
            containerHeight = getMeasuredHeight();
            containerWidth = getMeasuredWidth();
            barWidth = 0;

            invalidate();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // render only when data is set
        if(data != null) {
            // Nothing is drawn until render(List) has supplied data.
            render(canvas);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Render all bars
     */
    private void render(Canvas canvas) {

        // doing nothing
        if(containerHeight == 0) {
            // A height of 0 means no size has been reported yet, so there is nothing to scale
            // against.
            return;
        }

        generateAllBars(canvas);

    }

    /**
     * Generate all bars for each statisticset
     */
    private void generateAllBars(Canvas canvas) {
        Resources res = getResources();

        // assuming every set has same count
        int entrySize = data.get(0).getStatisticSize();
        // Counts bars across all groups to give each one its slot. With two sets of 7 entries,
        // entry i of set k lands in slot i*2+k, out of 14.
        int index = 0;
        // iterate over each value
        for(int i = 0; i < entrySize; i++) {
            // iterate over data
            for(BarData bar : data) {
                // get color
                int color = res.getColor(bar.getColor());
                Number entry = bar.getStatisticEntry(i);
                Rect barView = createBarRect(entry.doubleValue(), index);

                Paint paint = new Paint();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                
                canvas.drawRect(barView, paint);
                index++;
            }
        }
    }

    /**
     * create the bar with the following value, in the current height
     * @param value the count
     * @param barIndex the index of the bar, zero based
     * @return a rect containing size and position of bar
     */
    private Rect createBarRect(double value, int barIndex) {
        double percentageInValue = getPercentage(value, getMaxValue());

        // first point of x is left
        int startX = barIndex * getBarWidth();
        // second point of x is right
        int endX = startX + getBarWidth();

        // we could start on bottom
        int endY = containerHeight;

        // height of the rect, starting from 0 (top) but should be on bottom, so invert it
        int startY = containerHeight - getHeight(percentageInValue);

        // For example, at height 200 a value of 30 with a maximum of 60 is 50%, or 100 px. The
        // rect then runs from top 100 to bottom 200.
        return new Rect(startX, startY, endX, endY);
    }

    /**
     * @return the percentage of given number inside given maximum
     * @param number the number to get percentage for
     * @param maximum the maximum
     */
    private static double getPercentage(double number, double maximum) {
        double percentage = number / maximum * 100d;
        return percentage;
    }

    /**
     * @return height of given percentage depending on canvas height
     * @param percentage the percentage
     */
    private int getHeight(double percentage) {
        // For example, 37.5% of a 200 px container rounds to 75 px.
        return (int) Math.round(containerHeight / 100f * percentage);
    }

    /**
     * @return the width per bar
     */
    private int getBarWidth() {
        // Computed once per size and data set, then cached. The width is split evenly over every bar in every set.
        // For example, 1000 px over 14 bars floors to 71 px, leaving 6 px empty on the right.
        if(barWidth == 0) {
            int entrySize = data.get(0).getStatisticSize() * data.size();
            barWidth = (int) Math.floor(containerWidth / (float) entrySize);
        }

        return barWidth;
    }

    /**
     * @return The max value in all bars
     */
    private double getMaxValue() {
        // The value -1 marks "not yet computed". If every value is below or equal to -1, or there
        // are none, the scan runs again on each call.
        if(maxValue == -1) {

            double biggestValue = -1;
            for(BarData bar : data) {
                for(Number n : bar.getStatistic()) {
                    double value = n.doubleValue();
                    if(value > biggestValue) {
                        biggestValue = value;
                    }
                }
            }

            maxValue = biggestValue;
        }
        return maxValue;
    }

    //region Getter and Setter

    /**
     * The data for drawing, will re-render
     * @param data the data
     */
    public void render(List<BarData> data) {
        // The list is kept as passed in. The invalidate schedules onDraw, which draws only once a
        // size is known.
        this.data = data;
        barWidth = 0;
        maxValue = -1;

        // render with new data
        invalidate();
    }

    //endregion

}
