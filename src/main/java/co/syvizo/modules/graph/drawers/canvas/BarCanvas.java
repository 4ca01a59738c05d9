/*
 * A custom View that draws grouped vertical bars directly onto its canvas. render(List) stores the
 * data, clears the cached bar width and maximum, and invalidates; onDraw then draws one filled
 * rectangle per entry per BarData once a size is known. Bars sit side by side from the left, and
 * the series are interleaved for each entry index. Every bar has the same width, which is the view
 * width divided by the total bar count. Heights are scaled against the largest value across all
 * series. Bar width and maximum are computed lazily, with 0 and -1 meaning "not computed yet".
 */
package co.syvizo.modules.graph.drawers.canvas;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.modules.graph.data.graph.bar.BarData;
import co.syvizo.modules.log.LLog;

import java.util.List;

public class BarCanvas extends View {
    private static final LLog LOG = LLog.getLogger(BarCanvas.class);

    private List<BarData> data;
    private int containerHeight = 0;
    private int containerWidth;

    /**
     * A value of -1 makes getMaxValue scan the data again.
     */
    private double maxValue = -1;
    private int barWidth;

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
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // On a real size change the measured size is stored and barWidth is reset, so the next
        // draw uses the new width.
        if(w != oldw || h != oldh) {
            containerHeight = this.getMeasuredHeight();
            containerWidth = this.getMeasuredWidth();
            barWidth = 0;
            invalidate();

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if(data != null) {
            render(canvas);
        }
    }

    public void render(List<BarData> bars) {
        data = bars;
        barWidth = 0;
        maxValue = -1;
        invalidate();
    }

    /**
     * The real rendering happens here
     */
    private void render(Canvas canvas) {
        // containerHeight stays 0 until the first onSizeChanged, so a draw before layout returns
        // without drawing anything.
        if(containerHeight == 0) {
            // stop if view is not initialized
            return;
        }
        generateAllBars(canvas);
    }


    /**
     * Main method that renders all bars
     */
    private void generateAllBars(Canvas canvas) {
        Resources res = getResources();

        // The entry count comes from the first BarData only; an empty list throws
        // IndexOutOfBoundsException here.
        final int entrySize = data.get(0).getStatisticSize();
        int index = 0;

        // Example with series A and B of three entries each: the bars are drawn as A0, B0, A1, B1,
        // A2, B2, with index running from 0 to 5.
        for(int i = 0; i < entrySize; i++) {
            for(BarData bar : data) {

                // The color held by BarData is treated as a color resource id and resolved here.
                final int color = res.getColor(bar.getColor());
                final Number entry = bar.getStatisticEntry(i);

                final Rect barView = createBarRect(entry.doubleValue(), index);

                final Paint c = new Paint();
                c.setStyle(Paint.Style.FILL);
                c.setColor(color);

                canvas.drawRect(barView, c);
                index++;
            }
        }
    }


    /**
     * Creates one bar
     * @param value That must be displayed
     * @param barIndex for the offset of the bar
     * @return a new Rect object that represents one bar
     */
    private Rect createBarRect(double value, int barIndex) {

        // Example: value 5 against a maximum of 20 gives 25 percent; in a 400 pixel tall view the
        // bar is 100 pixels tall and starts at y = 300.
        final double percentageInValue = getPercentage(value, getMaxValue());

        final int startX = barIndex*getBarWidth();
        final int endX = startX + getBarWidth();

        final int endY = containerHeight;
        // Canvas y grows downward, so every bar is anchored at the bottom edge and grows upward.
        final int startY = containerHeight - getHeight(percentageInValue);

        return new Rect(startX, startY, endX, endY);
    }

    private static double getPercentage(double value, double max) {
        // If every value is 0, the maximum is 0, and 0 / 0 gives NaN; Math.round then returns 0,
        // so all bars get zero height.
        return ((value / max) * 100);
    }

    private int getHeight(double percentage) {
        return (int) Math.round(containerHeight / 100.0f * percentage);
    }

    private int getBarWidth() {
        if(barWidth == 0) {
            final int entrySize = data.get(0).getStatisticSize() * data.size();
            // The result is floored; for example, a width of 1000 with 6 bars gives 166 per bar,
            // and the 4 pixels left over on the right stay empty.
            barWidth = (int) Math.floor(containerWidth / (float) entrySize);
        }
        return barWidth;
    }

    private double getMaxValue() {
        if(maxValue == -1) {
            // Starting at -1 means the result can never be below -1.
            double biggestValue = -1;
            for(BarData bar : data) {
                for(Number n : bar.getStatistic()) {
                    final double i = n.doubleValue();
                    if(i > biggestValue) {
                        biggestValue = i;
                    }
                }
            }
            maxValue = biggestValue;
        }
        return maxValue;
    }
}
