/*
 * Converts HTML markup into one plain line of text: Android's Html parser renders the markup, then
 * each newline and every run of whitespace becomes a single space.
 */
package co.syvizo.modules.support;

import android.text.Html;

public final class HtmlToStringUtil {

    private HtmlToStringUtil() {
    }

    private static final String REGEX_MULTI_SPACE = "\\s+";
    private static final String REGEX_NEW_LINE = "\n";
    private static final String SPACE = " ";

    public static String removeHtml(String textWithHtml) {
        return Html.fromHtml(textWithHtml)
                .toString()
                .replaceAll(REGEX_NEW_LINE, SPACE)
                .replaceAll(REGEX_MULTI_SPACE, SPACE);
    }
}
