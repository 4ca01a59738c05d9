/*
 * Shortens overflowing text by cutting out its middle and putting an ellipsis between the kept
 * start and end. createEllipsizedText first removes about as many middle characters as spill past
 * the last allowed line. It then hands both trimmed halves to a Splitter, which shortens them
 * further until start, ellipsis and end fit this strategy's layout. The splitter keeps its final
 * halves in its own fields. concatResult reads them from there and copies spans onto them, so a
 * splitter holds the state of the latest call.
 */
package co.syvizo.m.ui.ellipsizetext.strategies;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import co.syvizo.m.ui.ellipsizetext.ConstantsEllipsizeText;
import co.syvizo.m.ui.ellipsizetext.EllipsizingTextView;

public class EllipsizeMiddleStrategy extends EllipsizeStrategy {

    private final Splitter splitter;

    public EllipsizeMiddleStrategy(int maxLines, float lineSpacingMult,
                                   float lineAddVertPad, EllipsizingTextView textView,
                                   Splitter splitter) {
        super(maxLines, lineSpacingMult, lineAddVertPad, textView);

        this.splitter = splitter;
    }

    @Override
    protected CharSequence createEllipsizedText(CharSequence text) {
        Layout workingLayout = createWorkingLayout(text);
        // Offset just past the last character laid out on the final allowed line; every character
        // from here on overflows.
        int lineEndIndex = workingLayout.getLineEnd(mMaxLines - 1);
        int textLength = text.length();
        int diff = textLength - lineEndIndex;
        int ellipsisLength = ConstantsEllipsizeText.ELLIPSIS.length();
        // At least as many characters as the ellipsis takes are removed, even when the overflow is
        // smaller.
        int ellipsizeCount = diff < ellipsisLength ? ellipsisLength : diff;
        if (lineEndIndex % 2 == 1)
            ellipsizeCount++;
        // Example: length 100 and line end 71 give diff 29, raised to 30 by the odd line end; the
        // first part ends at 50 - 15 = 35 and the second starts at 50 + 15 = 65. With an odd
        // count, halving drops one: length 101 and line end 72 keep 0..36 and 64..101.
        int firstPartEnd = textLength / 2 - (ellipsizeCount / 2);
        String firstPart = TextUtils.substring(text, 0, firstPartEnd).trim();
        int secondPartStart = textLength / 2 + (ellipsizeCount / 2);
        String secondPart = TextUtils.substring(text, secondPartStart, textLength).trim();
        startSplitting(firstPart, secondPart);

        return concatResult(text, textLength, firstPart, secondPart);
    }

    private CharSequence concatResult(CharSequence text, int textLength, String firstPart, String secondPart) {
        SpannableStringBuilder spannableStringBuilder
                = new SpannableStringBuilder(splitter.firstPart);
        SpannableStringBuilder spannableStringBuilder2
                = new SpannableStringBuilder(splitter.secondPart);
        if (text instanceof Spanned) {
            // Spans are copied by the lengths of the halves as they are after splitting, counted
            // from the start and the end of the original text.
            TextUtils.copySpansFrom((Spanned) text, 0, spannableStringBuilder.length(), null,
                    spannableStringBuilder, 0);
            TextUtils.copySpansFrom((Spanned) text, textLength - spannableStringBuilder2.length(),
                    textLength, null, spannableStringBuilder2, 0);
        }
        return TextUtils.concat(spannableStringBuilder, ConstantsEllipsizeText.ELLIPSIS,
                spannableStringBuilder2);
    }

    /**
     * The strategy must be set before split, because the splitter's isInLayout delegates to it and
     * would throw NullPointerException on null.
     */
    private void startSplitting(String firstPart, String secondPart) {
        splitter.setFirstPart(firstPart);
        splitter.setSecondPart(secondPart);
        splitter.setStrategy(this);
        splitter.split();
    }

    /**
     * Shortens by whole words: each round drops the last word of the first half and the first word
     * of the second, so "one two three" becomes "one two" and "four five" becomes "five".
     */
    public static class SpaceSplitter extends Splitter {

        @Override
        protected void splitText(String firstPart, String secondPart) {
            while (!isInLayout(firstPart + ConstantsEllipsizeText.ELLIPSIS + secondPart)) {
                int lastSpace = firstPart.lastIndexOf(' ');
                int firstSpace = secondPart.indexOf(' ');
                // Stops once either half has no space left and keeps those halves even if they
                // still overflow.
                if (lastSpace == -1 || firstSpace == -1)
                    break;

                firstPart = firstPart.substring(0, lastSpace).trim();
                secondPart = secondPart.substring(firstSpace, secondPart.length()).trim();
            }
            super.splitText(firstPart, secondPart);
        }
    }

    /**
     * Shortens character by character: each round drops one character from the end of the first
     * half and one from the start of the second.
     */
    public static class InWordSplitter extends Splitter {

        @Override
        protected void splitText(String firstPart, String secondPart) {
            while (!isInLayout(firstPart + ConstantsEllipsizeText.ELLIPSIS + secondPart)) {
                int firstPartLength = firstPart.length();
                int secondPartLength = secondPart.length();
                firstPartLength -= 1;
                secondPartLength -= 1;
                // Breaks only when a half is already empty; trimming can remove extra whitespace
                // in a single round.
                if (firstPartLength < 0 || secondPartLength < 0)
                    break;

                firstPart = firstPart.substring(0, firstPartLength).trim();
                secondPart = secondPart.substring(1, secondPartLength + 1).trim();
            }
            super.splitText(firstPart, secondPart);
        }
    }

    /**
     * Carries the halves and the strategy between the outer class's setter calls and split;
     * subclasses store their results through super.splitText.
     */
    public abstract static class Splitter {

        private String firstPart;
        private String secondPart;
        private EllipsizeStrategy strategy;

        private void split() {
            splitText(firstPart, secondPart);
        }

        public boolean isInLayout(CharSequence text) {
            return strategy.isInLayout(text);
        }

        public void setFirstPart(String firstPart) {
            this.firstPart = firstPart;
        }

        public void setSecondPart(String secondPart) {
            this.secondPart = secondPart;
        }

        public void setStrategy(EllipsizeStrategy strategy) {
            this.strategy = strategy;
        }

        protected void splitText(String firstPart, String secondPart) {
            this.firstPart = firstPart;
            this.secondPart = secondPart;
        }
    }
}
