package co.syvizo.a.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;

/**
 * Automatically refits to current View size
 *
 */
public class RefitTextView extends TextView {

    /**
     * The string constant for ellipsese
     */
    private static final String ELLIPSE_CONST = "...";
    /**
     * Maximum size of the String before the ellipses will be inserted
     */
    static private final int ELLIPSE_STRING_INSERTION_MAX = 100;

    /**
     * Holds the minimum resizing size.
     */
    private float minTextSize;
    /**
     * Holds the maximum resizing size.
     */
    private float maxTextSize;

    /**
     * Holds the Width that sets maximum possible size of the text (width of the parent - padding)
     */
    private int parentWidth;

    /**
     * Flag to decide refitting is anabled or not (TextSize will be decided in layout or at runtime)
     */
    private boolean refitText = true;
    /**
     * Flag to decide if the text should be cut if no piece of text can fit (only applicable if refitText is enabled)
     */
    private boolean cutTextWithEllipses = true;

    /**
     * Refitting specific functionality. Default Constructor for a View.
     * It also collects Min and Max text size in context and {@link TextView}
     * @param context The Context who creates the object. see {@link View(Context, android.util.AttributeSet, int)}
     * @param attrs the (parsed xml) AttributeSet see {@link View(Context, android.util.AttributeSet, int)}
     * @param defStyle see {@link View(Context, android.util.AttributeSet, int)}
     */
    public RefitTextView(Context context, AttributeSet attrs, int defStyle) {
        // Sizes are collected after super, so getTextSize() reflects any textSize set in XML.
        super(context, attrs, defStyle);
        collectMaxAndMinSize();
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RefitTextView);
            if(typedArray.hasValue(R.styleable.RefitTextView_refitting)){
                refitText = typedArray.getBoolean(R.styleable.RefitTextView_refitting , refitText);
            }
            typedArray.recycle();
        }
    }

    /**
     * Refitting specific functionality. Constructor for default usage with one argument.
     * @param context The Context who creates the object see {@link View(Context, android.util.AttributeSet, int)}
     */
    public RefitTextView(Context context) {
        this(context, null, 0);
    }

    private void collectMaxAndMinSize() {
        if(isInEditMode()){
            maxTextSize = 30f;
        } else {
            maxTextSize = getTextSize();
            // Sizes under 35 px become 30 px. Example: an XML size of 20 becomes a maximum of 30,
            // while 40 stays 40.
            if(maxTextSize < 35f){
                maxTextSize = 30f;
            }
        }
        if(isInEditMode()){
            minTextSize = 12f;
        } else {
            minTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.font_puzzle_answer_min);
        }
    }

    /**
     * Refitting specific functionality. Constructor for default usage with two arguments. see {@link View(Context, android.util.AttributeSet)}
     * @param context The Context who creates the object. see {@link View(Context, android.util.AttributeSet)}
     * @param attrs the (parsed xml) AttributeSet see {@link View(Context, android.util.AttributeSet)}
     */
    public RefitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Override default setText to be able to add Ellipses before text is actually given to TextView. see {@link TextView#setText(CharSequence, android.widget.TextView.BufferType)}
     * @param text The text tobe displayed. see {@link TextView#setText(CharSequence, android.widget.TextView.BufferType)}
     * @param type the BufferType. see {@link TextView#setText(CharSequence, android.widget.TextView.BufferType)}
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Field initializers run after super(). Text set while the TextView constructor runs
        // therefore sees this flag as false and is not shortened.
        super.setText((cutTextWithEllipses && text != null) ? addEllipsesIfNeeded(text) : text, type);
    }

    /**
     * Used only to keep track of changes in ParentWidth and to recalculate TextSize only if the width changes
     * @param widthMeasureSpec see {@link #onMeasure(int, int)}
     * @param heightMeasureSpec see {@link #onMeasure(int, int)}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refits only when the width given by the spec changes. Repeated measures at the same
        // width start no new search.
        if(parentWidth != MeasureSpec.getSize(widthMeasureSpec)){
            parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            refitText(getText().toString(), parentWidth);
        }
    }

    /**
     * Called as soon as the text of the {@link TextView} itself changes
     *
     * @param text         the actual charsequence to be refitted
     * @param start        the start point (not relevant in this context)
     * @param lengthBefore the length before the change (not relevant in this context)
     * @param lengthAfter  the length after the change (not relevant in this context)
     */
    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter) {
        // Before the first layout getWidth() is 0, so this only hides the view. A later size
        // change supplies the width.
        refitText(text.toString(), getWidth());
    }

    /**
     * Starts (if refitting is enabled) the refitting Runnable with the set text and corresponding parent width.
     * The view is hidden until the refitting is done.
     * @param text the current text of this view
     * @param textWidth because the width not already calculated in <code>onCreate</code> the width needs to be predefined.
     */
    private void refitText(String text, int textWidth) {
        if (refitText) {
            if (!isInEditMode()) {
                // The view is hidden before the early return. With zero width or empty text it
                // stays invisible until a later refit finishes.
                this.setVisibility(INVISIBLE);
            }
            if (textWidth <= 0 || text.isEmpty()) {
                return;
            }

            post(new ResizeDataObject(text, textWidth));
        }
    }

    /**
     * Inner class to hold all necessary Data for the repeated resizing and post as Runnable.
     * Only minimal calculation is done in this for starting and finishing.
     *
     */
    private class ResizeDataObject implements Runnable {
        private StaticLayout staticTestLayout;
        private TextPaint textTestPaint;
        private String text;
        private int availableWidth;
        private int availableHeight;
        private float lowerLimit;
        private float upperLimit;

        /**
         * Constructor for <code>ResizeData</code> only does minimal initialization
         * @param text is the given text to be refit to TextField
         * @param textWidth is the given parent with minus Padding included
         */
        public ResizeDataObject(String text, int textWidth) {
            this.text = text;
            // Padding can exceed the width, so the value is clamped at 0.
            this.availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
            this.availableWidth = (availableWidth < 0) ? 0 : availableWidth;
            this.availableHeight = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());
            // A copy, so trial sizes never change the paint the view draws with.
            this.textTestPaint = new TextPaint(getPaint());
            this.lowerLimit = minTextSize;
            this.upperLimit = maxTextSize;
        }

        /**
         * Moves the <code>upperLimit</code> or the <code>lowerLimit</code> to the middle of both, depending on
         * whether the text at the middle size still overflows the available space, and reposts itself until
         * both limits are close. The <code>lowerLimit</code> is then assigned to the TextView.
         */
        @Override
        public void run() {
            // Binary search that handles one step per posted run and stops once the range is 1 px
            // or less. Example: 12 to 30 takes five steps.
            if (upperLimit - lowerLimit > 1) {
                float midValue = (lowerLimit + upperLimit) / 2;
                // COMPLEX_UNIT_PX returns the value unchanged, so despite the name this is in
                // pixels.
                float spValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, midValue, getResources().getDisplayMetrics());
                textTestPaint.setTextSize(spValue);

                staticTestLayout = new StaticLayout(text, textTestPaint, availableWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);

                if (needFurtherTextSizeReduction()) {
                    upperLimit = midValue;
                } else {
                    lowerLimit = midValue;
                }
                post(this);
            } else {
                // lowerLimit is the largest size tested that fit, or the minimum if none fit.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerLimit);
                setVisibility(VISIBLE);
            }
        }

        /**
         * Checks if the given Height not exceeds
         * @return True if it exceeds in Height or in Width else false.
         */
        private boolean needFurtherTextSizeReduction() {
            // The text fits only if the layout height is within the available height and every
            // line is within the available width.
            boolean reductionNeeded = true;
            int staticLayoutHeight = staticTestLayout.getHeight();
            if (staticLayoutHeight <= availableHeight) {
                for (int i = 0; i < staticTestLayout.getLineCount(); i++) {
                    float lineWidth = staticTestLayout.getLineWidth(i);
                    if (lineWidth > availableWidth) {
                        return reductionNeeded;
                    }
                }
                reductionNeeded = false;
            }
            return reductionNeeded;
        }
    }

    /**
     * Adds Ellipses to the given String
     * @param convertText the String to be converted or not
     * @return the converted string if the String length reaches {@link #ELLIPSE_STRING_INSERTION_MAX}
     */
    private String addEllipsesIfNeeded(CharSequence convertText) {
        StringBuilder buf = new StringBuilder(convertText.toString().trim());

        // Trims first, then cuts. Example: 150 chars becomes the first 97 plus "...", 100 chars in
        // all. Exactly 100 chars is also cut this way.
        if (buf.length() >= ELLIPSE_STRING_INSERTION_MAX) {
            buf.setLength(ELLIPSE_STRING_INSERTION_MAX);
            buf.replace(ELLIPSE_STRING_INSERTION_MAX - ELLIPSE_CONST.length(), ELLIPSE_STRING_INSERTION_MAX, ELLIPSE_CONST);
        }

        return buf.toString();
    }

    /**
     * Called when size changes (when new measure and layout has been set) to take new width to
     * subtract with current width and inititalize a resize if this width is different
     * @param w new Width
     * @param h new Height
     * @param oldw old Width
     * @param oldh old Height
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Height changes alone never trigger a refit.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }

    /**
     * Getter for minimalTextSize
     *
     * @return the minimal possible text size of this {@link TextView}
     */
    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * Setter to overwrite default resizing for minimum text. <code>minTextSize</code> is a int value
     * which is saved as pixel. So for sp you have to use the conversion method which can be found
     * in {@link TypedValue}.
     *
     * @param minTextSize the new minimum text size in pixels
     */
    public void setMinTextSize(int minTextSize) {
        // Not checked against maxTextSize. If min is not below max, run() skips the search and
        // applies min directly.
        this.minTextSize = minTextSize;
    }

    /**
     * Getter for maxTextSize which can be overwritten by {@link #setMaxTextSize(int)}
     *
     * @return the maximum possible text size of this {@link TextView}
     */
    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Setter to overwrite default resizing for maximum text. <code>maxTextSize</code> is a int value
     * which is saved as pixel. So for sp you have to use the conversion method which can be found
     * in {@link TypedValue}.
     *
     * @param maxTextSize the new maximum text size in pixels
     */
    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * Getter to return if the the text should be cut if no piece of text can fit (only applicable if refitText is enabled)
     *
     * @return the boolean saved saved under this context with {@code cutTextWithEllipses}
     */
    public boolean isCutTextWithEllipses() {
        return cutTextWithEllipses;
    }

    /**
     * Setter for <code>cutTextWithEllipses</code> to decide if a too long does get converted first, before drawn with standard stuff
     * @param cutTextWithEllipses true to shorten too long texts with ellipses
     */
    public void setCutTextWithEllipses(boolean cutTextWithEllipses) {
        this.cutTextWithEllipses = cutTextWithEllipses;
    }
}
