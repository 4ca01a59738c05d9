/*
 * Holds the single-character ellipsis and a pattern matching any run of trailing punctuation.
 */
package co.syvizo.m.ui.ellipsizetext;

import java.util.regex.Pattern;

public class ConstantsEllipsizeText {

    public static final CharSequence ELLIPSIS = "\u2026";
    public static final Pattern DEFAULT_END_PUNCTUATION
            = Pattern.compile("[\\.!?,;:\u2026]*$", Pattern.DOTALL);
}
