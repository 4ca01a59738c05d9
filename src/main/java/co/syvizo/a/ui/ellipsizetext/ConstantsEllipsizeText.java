package co.syvizo.a.ui.ellipsizetext;

import java.util.regex.Pattern;

/**
 * Shared constants for the ellipsizing text view; the pattern can match an empty run at the end.
 */
public class ConstantsEllipsizeText {

    /**
     * Unicode for Horizontal Ellipsis (…)
     */
    public static final CharSequence ELLIPSIS = "\u2026";

    /**
     * These chars are one or more that usually happen at the end of a sentence, we need to deal
     * with them if the last character is trimmed
     */
    public static final Pattern DEFAULT_END_PUNCTUATION = Pattern.compile("[\\.!?,;:"
            + ELLIPSIS + "]*$", Pattern.DOTALL);
}
