/*
 * Draws a rounded bar that grows outward from the view's horizontal center and changes color with
 * its extent. calculateProgress posts work that sets the shared rectangle and paint color from the
 * given fraction and then invalidates, so that onDraw paints the result.
 */
package co.syvizo.a.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;
import co.syvizo.a.ui.progress_colors.ColorProgressGenerator;
import co.syvizo.a.ui.progress_colors.IndexColorPair;
import co.syvizo.a.ui.progress_colors.ProgressColor;

import java.util.ArrayList;

public class ElasticProgressbar extends View {

    private Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 0f;
    private RectF progresRect = new RectF();

    private final ArrayList<IndexColorPair> progressColorValues;
    private final ColorProgressGenerator colorProgressGenerator;

    public ElasticProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorPaint.setColor(Color.GREEN);

        int yellow = this.getResources().getColor(R.color.yellow_v4);
        int red = this.getResources().getColor(R.color.pink_v4);
        int green = this.getResources().getColor(R.color.teal_v4);

        // Color stops on a 0–100 scale, matching the scaled value that getColorForProgress later
        // receives.
        progressColorValues = new ArrayList<>();
        progressColorValues.add(new IndexColorPair(0, new ProgressColor(yellow)));
        progressColorValues.add(new IndexColorPair(15, new ProgressColor(yellow)));
        progressColorValues.add(new IndexColorPair(25, new ProgressColor(red)));
        progressColorValues.add(new IndexColorPair(50, new ProgressColor(red)));
        progressColorValues.add(new IndexColorPair(75, new ProgressColor(green)));
        progressColorValues.add(new IndexColorPair(100, new ProgressColor(green)));

        this.colorProgressGenerator = new ColorProgressGenerator(progressColorValues);

        // Makes sure onDraw runs when invalidate is called.
        this.setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(progresRect, 3, 3, colorPaint);
    }

    public void calculateProgress(final float extendValue) {
        // Posting runs the update on the UI thread, where the fields that onDraw reads may safely
        // change.
        this.post(new Runnable() {
            @Override
            public void run() {
                int centerX = getMeasuredWidth()/2;

                // Width 400 and extendValue 0.5 give centerX 200 and progress 100, so the bar
                // spans x 100 to 300; an extendValue of 1 fills the width.
                progress = centerX * extendValue;

                progresRect.set(centerX - progress,
                        0,
                        centerX + progress,
                        getMeasuredHeight());

                // The cast truncates, so an extendValue of 0.999 maps to 99.
                colorPaint.setColor(colorProgressGenerator.getColorForProgress((int)(extendValue * 100)));

                invalidate();
            }
        });
    }
}
