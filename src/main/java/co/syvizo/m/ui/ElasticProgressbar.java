/*
 * Draws a rounded bar that grows outward from the view's horizontal centre and changes colour with
 * progress. The constructor builds a table of six (index, colour) stops: yellow at 0 and 15, pink
 * at 25 and 50, teal at 75 and 100. It passes that table to a ColorProgressGenerator. Each
 * calculateProgress call sets the bar's rectangle and paint colour, then invalidates the view so
 * onDraw paints the bar.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.ui.progress.ColorProgressGenerator;
import co.syvizo.m.ui.progress.IndexColorPair;
import co.syvizo.m.ui.progress.ProgressColor;

import java.util.ArrayList;

public class ElasticProgressbar extends View {


    /**
     * The green set in the constructor is replaced by the generator's colour on the first
     * calculateProgress run.
     */
    private Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half-width of the bar in pixels, measured from the centre.
     */
    private float progress = 0.0f;
    /**
     * Starts empty, so nothing shows until calculateProgress has run.
     */
    private RectF progresRect = new RectF();
    private final ColorProgressGenerator colorProgressGenerator;
    private final ArrayList<IndexColorPair> progressColorValues;

    public ElasticProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorPaint.setColor(Color.GREEN);

        int yellow = getResources().getColor(R.color.yellow_v4);
        int pink   = getResources().getColor(R.color.pink_v4);
        int teal   = getResources().getColor(R.color.teal_v4);

        progressColorValues = new ArrayList<>();
        progressColorValues.add(new IndexColorPair(0, new ProgressColor(yellow)));
        progressColorValues.add(new IndexColorPair(15, new ProgressColor(yellow)));

        progressColorValues.add(new IndexColorPair(25, new ProgressColor(pink)));
        progressColorValues.add(new IndexColorPair(50, new ProgressColor(pink)));

        progressColorValues.add(new IndexColorPair(75, new ProgressColor(teal)));
        progressColorValues.add(new IndexColorPair(100, new ProgressColor(teal)));

        colorProgressGenerator = new ColorProgressGenerator(progressColorValues);
        setWillNotDraw(false);
    }

    /**
     * Posting defers the work to the UI thread, where getMeasuredWidth is read at run time. For
     * example, with width 400 and extendValue 0.5, the centre is 200 and progress is 100. The
     * rectangle then spans 100 to 300, and the colour index is 50. An extendValue above 1 makes
     * the rectangle wider than the view.
     */
    public void calculateProgress(final float extendValue){
        post(new Runnable() {
            @Override
            public void run() {
                int progressCenterInPixel = getMeasuredWidth() / 2;
                progress = extendValue * progressCenterInPixel;

                progresRect.set(progressCenterInPixel - progress, 0, progressCenterInPixel + progress, getMeasuredHeight());

                // The cast truncates, so 0.999 gives index 99.
                colorPaint.setColor(colorProgressGenerator.getColorForProgress((int)(extendValue * 100)));
                invalidate();
            }
        });
    }

    @Override protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(progresRect, 3, 3, colorPaint);
    }


}
