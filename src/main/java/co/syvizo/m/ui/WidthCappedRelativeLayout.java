/*
 * Lays out a relative layout whose measured width can be capped by the first attribute of the
 * WidthCappedLayout styleable. The constructor reads that attribute once into a MaxWidth, and
 * onMeasure rewrites only the width spec through it.
 */
package co.syvizo.m.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import co.syvizo.R;
import co.syvizo.m.alg.view.MaxWidth;

/**
 * A {@link android.widget.RelativeLayout} which enables setting a maximum width via the {@code WidthCappedLayout} attribute.
 */
public class WidthCappedRelativeLayout extends RelativeLayout {

    private MaxWidth maxWidth;

    public WidthCappedRelativeLayout(Context context) {
        // Both shorter constructors pass defStyleAttr 0 to the full one, so the attribute is read
        // in one place.
        this(context, null, 0);
    }

    public WidthCappedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidthCappedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WidthCappedLayout);
        // Index 0 is the first attribute of the styleable; if it is absent, maxWidth stays null.
        if (typedArray.hasValue(0)) {
            int maxWidthPx = typedArray.getDimensionPixelSize(0, -1);
            // A value of zero or less, including the -1 fallback, gives the no-argument MaxWidth
            // instead of a pixel cap.
            if (maxWidthPx > 0) {
                maxWidth = new MaxWidth(maxWidthPx);
            } else {
                maxWidth = new MaxWidth();
            }
        }
        // Recycling returns the array to the framework, so it must come after every read.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No cap when the attribute was not set
        if (maxWidth == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Only the width spec goes through MaxWidth; the height spec is passed on unchanged.
        super.onMeasure(maxWidth.adjustMeasuredWidth(widthMeasureSpec), heightMeasureSpec);
    }
}
