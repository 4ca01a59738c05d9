/*
 * Converts HTML to styled text, giving an empty span for null input.
 */
package co.syvizo.modules.getpacks.misc;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

public class UybHtml {

    public static Spanned fromHtml(String html){
        return html == null ? new SpannableString("") : Html.fromHtml(html);
    }


}
