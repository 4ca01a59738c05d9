/*
 * Draws a rounded bar that grows outward from the horizontal centre. calculateProgress turns a
 * fraction into a half-width and a color, and onDraw paints the resulting rectangle.
 */
package co.syvizo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.util.ColorHelperForProgress;

public class UYBElasticProgressbar extends View {

    private static final float RADIUS_EDGE = 3;
    private Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 0;
    private RectF progresRect = new RectF();

    public UYBElasticProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorPaint.setColor(Color.GREEN);
        setWillNotDraw(false);
    }

    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(progresRect, RADIUS_EDGE, RADIUS_EDGE, colorPaint);
    }

    public void calculateProgress(final float extendValue) {
        // Posting runs the calculation on the view's message queue, after any pending layout, so
        // the measured width and height are available.
        post(new Runnable() {
            public void run() {

                int middle = getMeasuredWidth() / 2;
                // Example: width 200 and extendValue 0.5 give middle 100 and progress 50. The
                // rectangle then spans 50 to 150, and the color is taken for progress 50.
                progress = (middle * extendValue);

                progresRect.set(middle - progress, 0, middle + progress, getMeasuredHeight());
                colorPaint.setColor(ColorHelperForProgress.getColorForProgress((int) (extendValue * 100)));

                invalidate();
            }
        });
    }
}
