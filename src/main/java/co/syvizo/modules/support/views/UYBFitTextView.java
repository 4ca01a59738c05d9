/*
 * Finds the largest text size between a minimum and a maximum at which the wrapped text fits the
 * view's measured height and padded width, then shows the view at that size. setText hides the
 * view and may cut long text to 100 characters ending in "...". Text changes, width changes and
 * new measure-spec widths each post a ResizeDataObject, which takes one binary-search step per
 * pass of the message queue and reposts itself until the bounds meet.
 */
package co.syvizo.modules.support.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;

public class UYBFitTextView extends TextView {

    private int parentWidth;
    private float minTextSize;
    private float maxTextSize;
    /**
     * On by default, so setText cuts long text unless this is switched off.
     */
    private boolean cutTextWithEllipses = true;

    public UYBFitTextView(Context context) {
        this(context, null);
    }

    public UYBFitTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UYBFitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        collectMaxAndMinSize();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        if (!isInEditMode()) {
            // Hidden until a posted search finishes; skipped in edit mode so layout previews still
            // show the text.
            setVisibility(INVISIBLE);
        }

        super.setText(cutTextWithEllipses ? addEllipsesIfNeeded(text) : text, type);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        // TextView's own onTextChanged is not called; every text change starts a new fit.
        refitText(text.toString(), this.getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // parentWidth caches the last spec width, so only a changed width posts a new search.
        if (parentWidth != MeasureSpec.getSize(widthMeasureSpec)) {
            parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            refitText(this.getText().toString(), parentWidth);
        }
    }


    /**
     * Any starting size below 35 pixels becomes 30, so 20 is raised to 30 while 40 is kept. The
     * minimum comes from a dimension resource, or is 12 in edit mode.
     */
    private void collectMaxAndMinSize() {
        if (isInEditMode()) {
            maxTextSize = 30;
        } else {
            maxTextSize = this.getTextSize();
            if (maxTextSize < 35) {
                maxTextSize = 30;
            }
        }


        if (isInEditMode()) {
            minTextSize = 12;
        } else {
            minTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.font_puzzle_answer_min);
        }
    }

    private void refitText(String text, int textWidth) {
        // For empty text or no width nothing is posted, so visibility stays as setText left it.
        if (textWidth > 0 && !text.isEmpty()) {
            post(new ResizeDataObject(text, textWidth));
        }
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    /**
     * New bounds apply only to searches started afterwards.
     */
    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setCutTextWithEllipses(boolean cutTextWithEllipses) {
        this.cutTextWithEllipses = cutTextWithEllipses;
    }

    public boolean isCutTextWithEllipses() {
        return cutTextWithEllipses;
    }

    /**
     * Captures text, width, height and bounds when created, so later layout changes need a new
     * instance.
     */
    private class ResizeDataObject implements Runnable {
        private String text;
        private int textWidth;
        private int availableWidth;
        private int availableHeight;

        private StaticLayout staticTestLayout;

        private TextPaint textTestPaint;
        private float lowerLimit;
        private float upperLimit;

        public ResizeDataObject(String text, int textWidth) {
            this.text = text;
            this.textWidth = textWidth;
            this.availableWidth = textWidth - getPaddingLeft() - getPaddingRight();
            // Padding wider than the view is clamped to an available width of 0.
            this.availableWidth = availableWidth < 0 ? 0 : availableWidth;
            // Uses the measured height at the moment of posting.
            this.availableHeight = UYBFitTextView.this.getMeasuredHeight() - (getPaddingTop() + getPaddingBottom());
            this.textTestPaint = new TextPaint(UYBFitTextView.this.getPaint());
            lowerLimit = minTextSize;
            upperLimit = maxTextSize;
        }

        // Binary search for the text size, one step per posted run; the view is shown once it converges.
        @Override
        public void run() {
            // Stops once the bounds are within 1 pixel. Example with 12 and 30: mid 21 fits, so
            // lowerLimit becomes 21; mid 25.5 is too tall, so upperLimit becomes 25.5, and so on.
            if ((upperLimit - lowerLimit) > 1) {
                float mid = (lowerLimit + upperLimit) / 2;

                // With COMPLEX_UNIT_PX the value comes back unchanged, so mid is used as pixels.
                float target = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, getResources().getDisplayMetrics());

                textTestPaint.setTextSize(target);

                // Wraps the text at the available width, centred, with normal line spacing and
                // font padding included.
                staticTestLayout = new StaticLayout(text, textTestPaint, availableWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);


                if (needFurtherTextSizeReduction()) {
                    upperLimit = mid;
                } else {
                    lowerLimit = mid;
                }

                UYBFitTextView.this.post(this);
            } else {
                // lowerLimit is the last size that fitted, or the minimum if none did.
                UYBFitTextView.this.setTextSize(TypedValue.COMPLEX_UNIT_PX, lowerLimit);
                UYBFitTextView.this.setVisibility(View.VISIBLE);
            }
        }

        private boolean needFurtherTextSizeReduction() {
            boolean mustReduce = false;

            // Reduce when the layout is taller than the space, or when any line is wider, as with
            // a single word that cannot wrap.
            if (staticTestLayout.getHeight() > availableHeight) {
                mustReduce = true;
            } else {
                float currentLineWidth;
                for (int i = 0; i < staticTestLayout.getLineCount(); i++) {
                    currentLineWidth = staticTestLayout.getLineWidth(i);
                    if (currentLineWidth > availableWidth) {
                        mustReduce = true;
                        break;
                    }
                }
            }
            return mustReduce;
        }
    }


    private String addEllipsesIfNeeded(CharSequence convertText) {
        String ellipses = "...";

        StringBuilder sb = new StringBuilder(convertText.toString().trim());

        // The check uses the untrimmed length; the result then has exactly 100 characters, its
        // last three being "...".
        if (convertText.length() >= 100) {
            sb.setLength(100);
            sb.replace(100 - ellipses.length(), 100, ellipses);
        }

        return sb.toString();
    }
}
