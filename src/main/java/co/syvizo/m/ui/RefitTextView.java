/*
 * Shrinks a TextView's font until the text fits the padded width and height, using a binary search
 * between minimum and maximum sizes. The search runs one step per posted message, and the view
 * stays invisible until the final step sets the size and shows it. A refit starts on a width
 * change during measure or resize and on every text change. When ellipsis cutting is on, set text
 * is trimmed and capped at 100 characters.
 */
package co.syvizo.m.ui;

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

public class RefitTextView extends TextView {

    private boolean cutTextWithEllipses = true;
    private float minTextSize;
    private float maxTextSize;
    private boolean refitText = true;
    private int parentWidth;

    public RefitTextView(Context context) {
        this(context, null, 0);
    }

    public RefitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        collectMaxAndMinSize();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RefitTextView);
            if (a.hasValue(1)) {
                refitText = a.getBoolean(1, refitText);
            }
            if (a.hasValue(0)) {
                minTextSize = a.getDimensionPixelSize(0, getResources().getDimensionPixelSize(R.dimen
                  .font_puzzle_answer_min));
            }
            a.recycle();
        }
    }

    /**
     * Text of 100 or more characters after trimming is cut to 100, and its last three characters
     * become "..."; 150 characters become the first 97 plus "...".
     */
    private String addEllipsesIfNeeded(CharSequence originText) {
        StringBuilder text = new StringBuilder(originText.toString().trim());
        int maximumMultilineTrimLength = 100;
        if (text.length() >= maximumMultilineTrimLength) {
            text.setLength(maximumMultilineTrimLength);
            String trimIndicator = "...";
            text.replace(maximumMultilineTrimLength - trimIndicator.length(), maximumMultilineTrimLength, trimIndicator);
        }
        return text.toString();
    }

    /**
     * A starting text size below 35 is replaced by 30; edit mode uses fixed sizes 30 and 12.
     */
    private void collectMaxAndMinSize() {
        if (isInEditMode()) {
            this.maxTextSize = 30;
        } else {
            this.maxTextSize = getTextSize();
            if (this.maxTextSize < 35) {
                this.maxTextSize = 30;
            }
        }
        if (isInEditMode()) {
            this.minTextSize = 12;
        } else {
            this.minTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.font_puzzle_answer_min);
        }
    }

    /**
     * The view is hidden before the width and empty-text checks, and only ResizeDataObject's final
     * step makes it visible again.
     */
    private void refitText(final String text, final int textViewWidth) {
        if (refitText) {
            if (!isInEditMode()) {
                setVisibility(View.INVISIBLE);
            }
            if (textViewWidth <= 0 || text.isEmpty()) {
                return;
            }
            post(new ResizeDataObject(text, textViewWidth));
        }
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public boolean isCutTextWithEllipses() {
        return cutTextWithEllipses;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Refits only when the width from the measure spec differs from the last one seen.
        if (parentWidth != MeasureSpec.getSize(widthMeasureSpec)) {
            parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            refitText(getText().toString(), parentWidth);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, final int start, final int
      before, final int after) {
        // getWidth() is 0 before layout, so refitText returns without starting a search.
        refitText(text.toString(), getWidth());
    }

    public void setCutTextWithEllipses(boolean cutTextWithEllipses) {
        this.cutTextWithEllipses = cutTextWithEllipses;
    }

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setRefitText(boolean refitText) {
        this.refitText = refitText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text passes through unchanged.
        super.setText((cutTextWithEllipses && text != null ? addEllipsesIfNeeded(text) : text), type);
    }

    /**
     * One binary-search run over text sizes; it reposts itself for each halving step.
     */
    private class ResizeDataObject implements Runnable {
        private String text;
        private int availableWidth;
        private int availableHeight;
        private float lowerLimit;
        private float upperLimit;
        private TextPaint textTestPaint;
        private StaticLayout staticTestLayout;

        public ResizeDataObject(final String textToBeResized, final int viewWidth) {
            super();
            this.text = textToBeResized;
            // Negative widths, for padding larger than the view, are clamped to 0.
            availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            availableWidth = availableWidth >= 0 ? availableWidth : 0;
            // Uses the height from the last measure pass.
            availableHeight = getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());
            textTestPaint = new TextPaint(getPaint());
            lowerLimit = minTextSize;
            upperLimit = maxTextSize;
        }

        /**
         * The text fits only when the layout height and every line width are within the available
         * area.
         */
        private boolean needFurtherTextSizeReduction() {
            if (staticTestLayout.getHeight() > availableHeight) {
                return true;
            }
            for (int i = 0; i < staticTestLayout.getLineCount(); i++) {
                if (staticTestLayout.getLineWidth(i) > availableWidth) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void run() {
            // Stops once the bounds are within 1 px. For example, bounds 12 and 30 test 21; if it
            // fits, the bounds become 21 and 30 and the next test is 25.5.
            if ((upperLimit - lowerLimit) > 1) {
                final float range = (lowerLimit + upperLimit) / 2;
                // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged.
                final float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, range, getResources().getDisplayMetrics());
                textTestPaint.setTextSize(textSize);

                staticTestLayout = new StaticLayout(text, textTestPaint, availableWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
                if (needFurtherTextSizeReduction()) {
                    upperLimit = range;
                } else {
                    lowerLimit = range;
                }
                // Reposting lets each step run as a separate message on the UI thread.
                post(this);
            } else {
                // lowerLimit is the largest tested size that fit, or the minimum if none did.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerLimit);
                setVisibility(View.VISIBLE);
            }
        }
    }
}
