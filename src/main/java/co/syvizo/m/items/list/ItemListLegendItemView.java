/*
 * Draws a filled rectangle with an outline, used as a color swatch. The fill color and border
 * width come from the LegendItemView XML attributes or from the setters. The drawing rectangle is
 * resized in onSizeChanged.
 */
package co.syvizo.m.items.list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import co.syvizo.R;

public class ItemListLegendItemView extends View{

    private Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF renderRect = new RectF();

    public ItemListLegendItemView(Context context) {
        super(context);
        this.init(null);
    }

    public ItemListLegendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(attrs);
    }

    public ItemListLegendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Views do not run onDraw by default in some cases, so drawing is switched on here.
        this.setWillNotDraw(false);

        borderPaint.setColor(this.getResources().getColor(R.color.grey_light_v4));
        borderPaint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 draws a hairline border until the attribute or setBorderWidth sets a
        // width.
        borderPaint.setStrokeWidth(0f);

        if (attrs != null){
            TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.LegendItemView);

            // Indexes 0 and 1 follow the attribute order of the LegendItemView styleable. The red
            // default is only reached when the value is present.
            if (typedArray.hasValue(0)){
                colorPaint.setColor(typedArray.getColor(0, Color.RED));
            }

            if (typedArray.hasValue(1)){
                borderPaint.setStrokeWidth(typedArray.getDimension(1, 0f));
            }

            // Recycling returns the TypedArray for reuse, so it must not be read after this line.
            typedArray.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The fill is drawn first so the border is painted on top of it.
        canvas.drawRect(this.renderRect, this.colorPaint);
        canvas.drawRect(this.renderRect, this.borderPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Inset by half a pixel on the right and bottom so the outline stays inside the view
        // bounds. For example, a 40x20 view draws from 0,0 to 39.5,19.5.
        this.renderRect.set(0, 0, w - 0.5f, h - 0.5f);
        this.invalidate();
    }

    public void setBorderWidth(float borderWidth){
        this.borderPaint.setStrokeWidth(borderWidth);
        this.invalidate();
    }

    public void setColor(int color){
        this.colorPaint.setColor(color);
        this.invalidate();
    }

}
