/*
 * Base for ellipsizing strategies. processText lays the text out in a StaticLayout at the view's
 * content width and returns it unchanged when the line count is within the limit; otherwise it
 * delegates to the subclass's createEllipsizedText. The limit is mMaxLines, unless the view asks
 * to ellipsize at its last fully visible line. In that case the limit is the number of lines that
 * fit the view's height.
 */
package co.syvizo.m.ui.ellipsizetext.strategies;

import android.text.Layout;
import android.text.StaticLayout;

import co.syvizo.m.ui.ellipsizetext.EllipsizingTextView;

public abstract class EllipsizeStrategy {

    protected final EllipsizingTextView textView;
    protected final int mMaxLines;
    protected final float mLineSpacingMult;
    protected final float mLineAddVertPad;

    protected EllipsizeStrategy(int maxLines, float lineSpacingMult, float lineAddVertPad,
                                EllipsizingTextView textView) {

        this.mMaxLines = maxLines;
        this.mLineSpacingMult = lineSpacingMult;
        this.mLineAddVertPad = lineAddVertPad;
        this.textView = textView;
    }

    protected abstract CharSequence createEllipsizedText(CharSequence text);

    /**
     * Width is the measured width minus horizontal padding, so results depend on the view having
     * been measured.
     */
    protected Layout createWorkingLayout(CharSequence workingText) {
        return new StaticLayout(workingText, textView.getPaint(),
                textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, mLineSpacingMult, mLineAddVertPad, false);
    }

    protected int getFullyVisibleLinesCount() {
        Layout workingLayout = createWorkingLayout("");
        int height = textView.getHeight() - textView.getCompoundPaddingTop()
                - textView.getCompoundPaddingBottom();

        // One line's height comes from an empty layout; integer division then counts whole lines,
        // e.g. content height 200 with a 48-pixel line gives 4.
        return height / workingLayout.getLineBottom(0);
    }

    protected int getLinesCount() {
        if (textView.ellipsizingLastFullyVisibleLine()) {
            int fullyVisibleLinesCount = getFullyVisibleLinesCount();

            // Only -1 is replaced by 1; every other count, including 0, is returned as is.
            return fullyVisibleLinesCount == -1 ? 1 : fullyVisibleLinesCount;
        }

        return mMaxLines;
    }

    public boolean isInLayout(CharSequence text) {
        Layout layout = createWorkingLayout(text);
        return layout.getLineCount() <= getLinesCount();
    }

    public CharSequence processText(CharSequence text) {
        boolean isInLayout = isInLayout(text);

        if (isInLayout)
            return text;

        return createEllipsizedText(text);

    }
}
