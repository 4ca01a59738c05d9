package co.syvizo.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

public final class StyleSpanHelper {

    private static final int PREFIX_START_POSITION = 0;
    private static final String EMPTY = "";

    public static final int NORMAL = Typeface.NORMAL;
    public static final int BOLD = Typeface.BOLD;
    public static final int ITALIC = Typeface.ITALIC;
    public static final int BOLD_ITALIC = Typeface.BOLD_ITALIC;

    /**
     * A relative size of 1.0 keeps prefix and postfix at the normal text size.
     */
    private static final float SPAN_FONT_REDUCE_SIZE = 1.0f;

    private static final LLog LOG = LLogImpl.getLogger(StyleSpanHelper.class );


    private StyleSpanHelper(){}


    public static SpannableStringBuilder getStyledVocabularySolutionSpan(String prefix, String vocableAnswer, String postfix, Context ctx) {

        // Null prefix and postfix become empty. A null vocableAnswer is concatenated as the text
        // "null". ctx is not read.
        prefix = (prefix != null)? prefix: EMPTY;
        postfix = (postfix != null)? postfix : EMPTY;

        SpannableStringBuilder sb = new SpannableStringBuilder(prefix + vocableAnswer + postfix);

        return sb;
    }


    public static SpannableStringBuilder getStyledVocabularyGhostSpan(String prefix, String ghostVocable, String postfix){


        prefix = (prefix != null)? prefix: EMPTY;
        postfix = (postfix != null)? postfix : EMPTY;
        SpannableStringBuilder sb = new SpannableStringBuilder(prefix + ghostVocable + postfix);
        // Example: prefix "a ", ghost "cat", postfix "." give a prefix span of 0..2 and a postfix
        // span of 5..6.
        int prefixStartIndex = PREFIX_START_POSITION;
        int ghostVocableSize = ghostVocable.length();
        int prefixEndIndex = prefix.length();
        int postfixStartIndex = prefixEndIndex + ghostVocableSize;
        int postfixEndIndex = postfixStartIndex + postfix.length();;


        //setting spans for prefix and postfix
        if(prefix != null)setStylesToSpan(sb, prefixStartIndex, prefixEndIndex, new RelativeSizeSpan(SPAN_FONT_REDUCE_SIZE));
        if(postfix != null)setStylesToSpan(sb, postfixStartIndex, postfixEndIndex ,  new RelativeSizeSpan(SPAN_FONT_REDUCE_SIZE));
        return sb;

    }

    public static SpannableStringBuilder getStyledVocabularyReviewSpan(String prefix, String vocabularyReview, String postfix) {

        prefix = (prefix != null)? prefix: EMPTY;
        postfix = (postfix != null)? postfix : EMPTY;

        SpannableStringBuilder sb = new SpannableStringBuilder(prefix + vocabularyReview + postfix);
        return sb;
    }

    /**
     * set different styles to one span
     * @param start
     * @param end
     * @param styles
     */
    private static void setStylesToSpan(SpannableStringBuilder sb, int start, int end, CharacterStyle... styles){
        for(CharacterStyle style : styles){
            // INCLUSIVE_INCLUSIVE also applies the style to text inserted at either edge of the
            // span.
            sb.setSpan(style, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }


    /**
     * adds spans to given {@code src} that match elements of the given style strings
     * @param src
     * @param styleStrings
     * @return
     */
    public static SpannableStringBuilder getStyledText(SpannableStringBuilder src, StyleString ... styleStrings){
        for(StyleString styleString : styleStrings){
            for(String s : styleString.toStyleStrings){
                // Only the first occurrence is styled. Each string must occur in src, because a
                // missing one gives begin -1, which setSpan rejects.
                final int begin = src.toString().indexOf(s);
                final int end = src.toString().indexOf(s) + s.length();
                src.setSpan(new StyleSpan(styleString.spanStyleIndex), begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                // The default color, Color.TRANSPARENT, leaves the text color unchanged. Any other
                // ARGB color int adds a color span.
                if(styleString.color != Color.TRANSPARENT){
                    src.setSpan(new ForegroundColorSpan(styleString.color), begin, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }

            }
        }

        return src;
    }




    /**
     * allows to add {@link StyleSpan}s to a string used in {@code getStyledText}
     * eg:
     * StyleString styleString = new StyleString(Typeface.BOLD, "everithing", "foo");
     */
    public static class StyleString{
        /**
         * Expects a Typeface style constant such as BOLD or ITALIC.
         */
        private int spanStyleIndex;
        private int color = Color.TRANSPARENT;
        private String[] toStyleStrings;

        /**
         * Leaves toStyleStrings null, and getStyledText iterates it, so such an instance must not
         * be passed there.
         */
        public StyleString() {
        }

        public StyleString(int spanStyleIndex, String... toStringStrings) {
            this.spanStyleIndex = spanStyleIndex;
            this.toStyleStrings = toStringStrings;
        }

        public StyleString(int spanStyleIndex, int color, String... toStringStrings) {
            this.spanStyleIndex = spanStyleIndex;
            this.toStyleStrings = toStringStrings;
            this.color = color;
        }
    }

    /**
     * allows to add {@link StyleSpan}s to a string used in {@code getStyledText}
     * eg:
     * StyleString styleString = new StyleString(Typeface.BOLD, "everithing", "foo");
     * @param src
     * @param styleStrings
     * @return
     */
    public static SpannableStringBuilder getStyledText(String src, StyleString ... styleStrings) {
        // Wraps the plain string and styles it the same way as the SpannableStringBuilder
        // overload.
        return getStyledText(new SpannableStringBuilder(src), styleStrings);
    }

}
