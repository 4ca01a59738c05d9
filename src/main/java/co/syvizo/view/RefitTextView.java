package co.syvizo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.typeface.TypefaceTypes;
import co.syvizo.typeface.UYBTypefaceProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Add custom behaviour to {@link android.widget.TextView}
 *
 * adjusts the font based on the width of the view.
 */
public class RefitTextView extends TextView {

    private static Map<String, Typeface> typeFaceCache = new ConcurrentHashMap<String, Typeface>();

    /**
     * Max text size (the text size defined in the editor or XML) the initial size for the calculation
     */
    private float maxTextSize;

    /**
     * paint used to measure the text
     */
    private Paint mTextPaint;

    /**
     * enable or disable Refitting text to the pading left or right
     */
    private boolean refitText;

    public RefitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RefitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        mTextPaint = new Paint();

        if (attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RefitTextView);
            // attribute indices: 0 = typeface name, 1 = refit text, 2 = typeface style
            refitText = a.getBoolean(1, false);

            String typefaceName = a.getString(0);
            int style = a.getInt(2, Typeface.NORMAL);

            // custom typefaces are not loaded in the layout editor
            if (typefaceName != null && !isInEditMode()) {
                Typeface tf = getTypeFace(typefaceName, style);
                setTypeface(tf);
            }
            a.recycle();
        }
        // The size from XML or style, read after the typeface is set, becomes the upper bound for
        // refitting.
        setMaxTextSize(getTextSize());
    }

    /**
     * Set the upper text size limit
     *
     * @param maxTextSize
     */
    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * reduce the font size until it fits the width
     *
     * @param text
     * @param textWidth
     */
    private void refitText(String text, int textWidth) {
        // Does nothing while refitting is off or the width is still 0, as before the first layout.
        if (textWidth > 0 && refitText) {
            int availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
            float trySize = maxTextSize;
            float minTextSize = 2;

            // Measures with a copy of the view's paint, so typeface and style count without
            // changing the shown text.
            mTextPaint.set(getPaint());

            // Binary search between 2 px and maxTextSize until the range is under 0.5 px. The
            // lower bound is the largest tried size that fit, or 2. E.g. a max of 40 tries 21
            // first. Text too wide even at 2 px stays at 2.
            while ((trySize - minTextSize) > 0.5f) {
                float currentTextSize = (trySize + minTextSize) / 2;
                mTextPaint.setTextSize(currentTextSize);
                if (mTextPaint.measureText(text) >= availableWidth) {
                    trySize = currentTextSize;
                } else {
                    minTextSize = currentTextSize;
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (refitText) {
            // Refits only when the width actually changed. super is skipped while refitting.
            if (w != oldw) {
                refitText(getText().toString(), w);
            }
        } else {
            super.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,            final int before, final int after) {
        if (refitText) {
            refitText(text.toString(), getWidth());
        } else {
            super.onTextChanged(text, start, before, after);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (refitText) {
            int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            // Height is taken from the measurement before refitting. Width becomes the full size
            // offered by the parent.
            int height = getMeasuredHeight();
            refitText(this.getText().toString(), parentWidth);
            this.setMeasuredDimension(parentWidth, height);
        }
    }

    /**
     * Try to get an already cached Typeface
     *
     * @param name
     * @param style
     * @return
     */
    private Typeface getTypeFace(String name, int style) {
        // The key joins name and style with a dot, so each style of a name is looked up
        // separately. On a miss the provider is asked by name and style.
        String key = name + "." + style;
        return typeFaceCache.containsKey(key) ? typeFaceCache.get(key)
                : UYBTypefaceProvider.getTypeface(TypefaceTypes.findTypefaceByNameWithModifier(name, style));
    }

    public void setRefitText(boolean refitText) {
        this.refitText = refitText;
    }
}
