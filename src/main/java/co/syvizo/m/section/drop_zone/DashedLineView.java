/*
 * Draws a single dashed line, horizontal when the view is at least as wide as tall and vertical
 * otherwise, with a stroke as thick as the short side so the dashes fill the view.
 */
package co.syvizo.m.section.drop_zone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dashed line along the longer side of the view, drawn in the dash colour (a border of the drop zone).
 */
public class DashedLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        // Dashes and gaps are each 4dp turned into pixels by the density; at density 2 that is 8px
        // on, 8px off.
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
    }

    public void setDashColor(@ColorInt int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean horizontal = getWidth() >= getHeight();
        paint.setStrokeWidth(horizontal ? getHeight() : getWidth());
        if (horizontal) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        } else {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        }
    }
}
