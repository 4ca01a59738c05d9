/*
 * Draws a legend swatch: a filled rectangle covering the view with a stroked border on top. Fill
 * color and border width come from the LegendItemView XML attributes or from the setters, and each
 * setter redraws at once.
 */
package co.syvizo.m.home.views.wordlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;

public class WordListLegendItemView extends View {

    private Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF renderRect = new RectF();

    public WordListLegendItemView(Context context) {
        super(context);
        init(null);
    }

    public WordListLegendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WordListLegendItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Without clearing this flag, a plain View with no background may skip onDraw.
        setWillNotDraw(false);
        borderPaint.setColor(getResources().getColor(R.color.grey_medium_light_v4));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(0.0f); // Hairline
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LegendItemView);
            // index 0: fill color, index 1: border width
            if (typedArray.hasValue(0)) {
                // Red is only a fallback and is never used, because hasValue is checked first.
                // Without the attribute, the fill keeps Paint's default black.
                colorPaint.setColor(typedArray.getColor(0, Color.RED));
            }
            if (typedArray.hasValue(1)) {
                borderPaint.setStrokeWidth(typedArray.getDimension(1, 0f));
            }
            // Recycling returns the TypedArray to the shared pool, so it must not be read after
            // this line.
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill is drawn first and the border second, so the stroke stays visible on top.
        canvas.drawRect(renderRect, colorPaint);
        canvas.drawRect(renderRect, borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 40 by 20 view gets the rectangle from 0,0 to 39.5,19.5. renderRect is set
        // only here, so it stays empty until the first layout gives the view a size.
        renderRect.set(0, 0, w - .5f, h - 0.5f); // subtract .5f so border fits into the canvas
        invalidate();
    }

    public void setColor(int color) {
        colorPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }
}
