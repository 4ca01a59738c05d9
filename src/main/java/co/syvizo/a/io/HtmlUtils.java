/*
 * Turns HTML into text through Android's Html.fromHtml: removeHtml flattens the rendered text onto
 * one line, while fromHtml keeps the styling spans and returns an empty SpannableString for null.
 */
package co.syvizo.a.io;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

public final class HtmlUtils {

    private static final String SPACE = " ";
    private static final String REGEX_NEW_LINE = "\n";
    private static final String REGEX_MULTI_SPACE = "\\s+";

    private HtmlUtils()
    {
    }

    public static String removeHtml(String textWithHtml)
    {
        String result = Html.fromHtml(textWithHtml).toString();
        result = result.replaceAll(REGEX_NEW_LINE, SPACE);
        // Runs after the newline swap, so runs of spaces and former newlines collapse into one
        // space.
        result = result.replaceAll(REGEX_MULTI_SPACE, SPACE);
        return result;
    }

    public static Spanned fromHtml(String text)
    {
        if (text == null)
        {
            return new SpannableString("");
        }

        return Html.fromHtml(text);
    }
}
