/*
 * Shrinks the font, when the refitText flag is set, so the text measured as a single line fits the
 * view width minus horizontal padding. The largest size is the text size captured at construction,
 * and a binary search on a copied paint finds the fitting size. onSizeChanged on a width change,
 * onMeasure and onTextChanged trigger it; with the flag off these fall back to plain TextView
 * behaviour.
 */
package co.syvizo.modules.support.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import co.syvizo.R;

public class RefitTextView extends TextView {

    private float maxTextSize;
    private boolean refitText;
    /**
     * A scratch copy of the view paint, so trial sizes never change the displayed text.
     */
    private Paint mTextPaint;

    public RefitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mTextPaint = new Paint();

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RefitTextView);
            refitText = a.getBoolean(0, false);
            a.recycle();
        }

        // The size from XML or the theme becomes the upper bound for every later refit.
        setMaxTextSize(getTextSize());
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public RefitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // While refitting, super.onSizeChanged is not called.
        if (refitText) {
            if (w != oldw) {
                refitText(getText().toString(), w);
            }
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    private void refitText(String text, int textWidth) {
        if (textWidth > 0 && refitText) {

            int targetWidth = textWidth - getPaddingLeft() - getPaddingRight();

            // Searches between maxTextSize and 2 pixels until the gap is at most 0.5; lo ends as
            // the largest tried size narrower than the target width.
            float hi = maxTextSize;
            float lo = 2;
            final float threshold = 0.5f;

            mTextPaint.set(getPaint());

            // Subclasses may raise the lower bound here.
            lo = onRefitText(lo);

            while ((hi - lo) > threshold) {
                float size = (hi + lo) / 2;
                mTextPaint.setTextSize(size);
                if (mTextPaint.measureText(text) >= targetWidth) {
                    hi = size;
                } else {
                    lo = size;
                }
            }

            // If no tried size fits, lo stays at its starting bound and that size is applied.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, lo);
        }
    }

    protected float onRefitText(float lo) {
        return lo;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (refitText) {

            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int height = getMeasuredHeight();
            refitText(getText().toString(), parentWidth);
            // Uses the spec width whatever its mode and keeps the height measured by TextView.
            setMeasuredDimension(parentWidth, height);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        if (refitText) {
            refitText(text.toString(), getWidth());
        } else {
            super.onTextChanged(text, start, before, after);
        }
    }

    /**
     * Takes effect on the next size, measure or text change, not immediately.
     */
    public void setRefitText(boolean refitText) {
        this.refitText = refitText;
    }
}
