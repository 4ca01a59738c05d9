/*
 * Turns HTML into styled text or into plain single-line text through Android's Html.fromHtml;
 * fromHtml answers a null input with an empty SpannableString instead of failing.
 */
package co.syvizo.m.application.io;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

public final class HtmlUtils {

    private static final String REGEX_NEW_LINE = "\n";
    private static final String REGEX_MULTI_SPACE = "\\s+";
    private static final String SPACE = " ";

    private HtmlUtils() {
        // Do nothing
    }

    public static Spanned fromHtml(String html) {
        Spanned spanned;

        if (html == null) {
            spanned = new SpannableString("");
        } else {
            spanned = Html.fromHtml(html);
        }

        return spanned;
    }

    public static String removeHtml(String htmlStr) {
        Spanned spanned = Html.fromHtml(htmlStr);
        String result = spanned.toString();

        // Newlines become spaces, then every whitespace run shrinks to one space, so "a\n\n b"
        // becomes "a b"; a single leading or trailing space survives.
        result = result.replaceAll(REGEX_NEW_LINE, SPACE); // New lines -> Spaces
        result = result.replaceAll(REGEX_MULTI_SPACE, SPACE); // Multiple Spaces -> Single Space

        return result;
    }
}
