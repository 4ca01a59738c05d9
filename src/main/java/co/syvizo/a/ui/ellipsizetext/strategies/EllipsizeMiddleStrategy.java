/*
 * Shortens text that overflows a maximum line count by cutting out its middle and putting an
 * ellipsis between the kept start and end. createEllipsizedText measures the text with the base
 * class's working layout and removes a centred run about as long as the overflow. It then hands
 * both halves to a Splitter, which trims them further until the strategy's isInLayout accepts the
 * joined string. The Splitter holds the halves as shared state: setFirstPart, setSecondPart and
 * setStrategy run before split, and concatResult reads the trimmed halves back from it before
 * copying spans and joining.
 */
package co.syvizo.a.ui.ellipsizetext.strategies;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import co.syvizo.a.ui.ellipsizetext.ConstantsEllipsizeText;
import co.syvizo.a.ui.ellipsizetext.EllipsizingTextView;

public class EllipsizeMiddleStrategy extends EllipsizeStrategy {

    private final Splitter splitter;

    public EllipsizeMiddleStrategy(int maxLines, float lineSpacingMult, float lineAddVertPad,
                                   EllipsizingTextView ellipsizingTextView, Splitter splitter) {
        super(maxLines, lineSpacingMult, lineAddVertPad, ellipsizingTextView);
        this.splitter = splitter;
    }

    @Override
    protected CharSequence createEllipsizedText(CharSequence fullText) {
        // create a new layout with the specified width
        Layout layout = createWorkingLayout(fullText);

        // get last character of the last line which will be completely visible
        int cutOffIndex = layout.getLineEnd(mMaxLines - 1);
        // cutOffLength counts the characters after the end of the last allowed line; with
        // textLength 100 and cutOffIndex 80 it is 20.
        int textLength = fullText.length();
        int cutOffLength = (textLength - cutOffIndex);

        // cut off at least as many characters as the ellipsis takes
        if (cutOffLength < ConstantsEllipsizeText.ELLIPSIS.length()) cutOffLength = ConstantsEllipsizeText.ELLIPSIS.length();

        // An odd cutOffIndex adds one, so 81 turns an overflow of 19 into 20, and halving then
        // removes 10 characters on each side.
        cutOffLength += (cutOffIndex % 2);// make it symetrical

        // With textLength 100 and cutOffLength 20, the first half is 0..40 and the second 60..100;
        // trim drops whitespace left at each cut so it does not sit beside the ellipsis.
        String firstPart = TextUtils.substring(fullText, 0, (textLength / 2) - (cutOffLength / 2)).trim();
        String secondPart = TextUtils.substring(fullText,
                (textLength / 2) + (cutOffLength / 2),
                textLength).trim();

        // The splitter may shorten the halves further, so from here on its fields hold the final
        // halves, not these locals.
        startSplitting(firstPart, secondPart);

        // concatResult receives the local halves but builds from splitter.firstPart and
        // splitter.secondPart.
        return concatResult(fullText, textLength, firstPart, secondPart);
    }

    private void startSplitting(String firstPart, String secondPart) {
        splitter.setFirstPart(firstPart);
        splitter.setSecondPart(secondPart);
        splitter.setStrategy(this);
        splitter.split();
    }

    private CharSequence concatResult(CharSequence fullText, int textLength, String firstPart, String secondPart) {
        SpannableStringBuilder firstDest = new SpannableStringBuilder(splitter.firstPart);
        SpannableStringBuilder secondDest = new SpannableStringBuilder(splitter.secondPart);
        if (fullText instanceof Spanned) {
            // Span ranges use the part lengths from after splitting. The first part is copied
            // from index 0 and the second from the end of fullText.
            TextUtils.copySpansFrom((Spanned) fullText, 0, firstDest.length(), null, firstDest, 0);
            TextUtils.copySpansFrom((Spanned) fullText, (textLength - secondDest.length()), textLength, null, secondDest, 0);
        }

        // The ellipsis is a plain CharSequence, so it carries no spans of its own.
        return TextUtils.concat(firstDest, ConstantsEllipsizeText.ELLIPSIS, secondDest);
    }

    /**
     * Drops one whole word from the inner edge of each half per pass, until the joined text fits
     * or either half has no space left.
     */
    public static class SpaceSplitter extends Splitter{

        @Override
        protected void splitText(String firstPart, String secondPart) {
            String concat = firstPart + ConstantsEllipsizeText.ELLIPSIS + secondPart;
            while(!isInLayout(concat)) {
                int lastSpaceFirstPart = firstPart.lastIndexOf(' ');
                int firstSpaceSecondPart = secondPart.indexOf(' ');
                // Without a space in both halves, no whole word can be removed, so the loop ends
                // even if the text still does not fit.
                if(lastSpaceFirstPart == -1 || firstSpaceSecondPart == -1) break;

                firstPart = firstPart.substring(0, lastSpaceFirstPart).trim();
                // The substring starts at the space itself, and trim removes it.
                secondPart = secondPart.substring(firstSpaceSecondPart, secondPart.length()).trim();
                concat = firstPart + ConstantsEllipsizeText.ELLIPSIS + secondPart;
            }

            super.splitText(firstPart, secondPart);
        }
    }

    /**
     * Drops one character from the inner edge of each half per pass, ignoring word boundaries.
     */
    public static class InWordSplitter extends Splitter{

        @Override
        protected void splitText(String firstPart, String secondPart) {
            String concat = firstPart + ConstantsEllipsizeText.ELLIPSIS + secondPart;
            // The length checks stop the loop once either half is empty; a one-character half
            // becomes empty and the next check ends the loop.
            while(!isInLayout(concat) && firstPart.length() - 1 >= 0 && secondPart.length() - 1 >= 0) {

                firstPart = firstPart.substring(0, firstPart.length() - 1).trim();
                secondPart = secondPart.substring(1, secondPart.length()).trim();
                concat = firstPart + ConstantsEllipsizeText.ELLIPSIS + secondPart;
            }

            super.splitText(firstPart, secondPart);
        }
    }

    /**
     * Keeps the two halves between calls; a subclass's splitText trims them and then calls
     * super.splitText to store the result.
     */
    private abstract static class Splitter{

        private String firstPart;
        private String secondPart;

        private EllipsizeStrategy strategy;

        public Splitter() {
        }

        private void split() {
            splitText(firstPart, secondPart);
        }

        public void setStrategy(EllipsizeStrategy strategy) {
            this.strategy = strategy;
        }

        public void setFirstPart(String firstPart) {
            this.firstPart = firstPart;
        }

        public void setSecondPart(String secondPart) {
            this.secondPart = secondPart;
        }

        /**
         * Stores the halves unchanged; subclasses call it last to record their trimmed halves.
         */
        protected void splitText(String firstPart, String secondPart) {
            this.firstPart = firstPart;
            this.secondPart = secondPart;
        }

        /**
         * Needs setStrategy to have been called first, since it delegates to the strategy's layout
         * check.
         */
        public boolean isInLayout(CharSequence concat) {
            return strategy.isInLayout(concat);
        }
    }
}
