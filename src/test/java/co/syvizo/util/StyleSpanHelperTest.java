/*
 * Checks, under Robolectric, that StyleSpanHelper.getStyledText puts exactly one
 * ForegroundColorSpan of the StyleString's color over the matched substring.
 */
package co.syvizo.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StyleSpanHelperTest {

    @Test
    public void colorGivenToStyleStringColorsTheText() {
        // 0x7F00FF00 is green with alpha 0x7F, so the span must keep the alpha byte as well as the
        // red, green and blue bytes.
        for (int color : new int[]{Color.RED, 0x7F00FF00}) {
            SpannableStringBuilder sb = StyleSpanHelper.getStyledText("pay 5 EUR now",
                    new StyleSpanHelper.StyleString(StyleSpanHelper.BOLD, color, "5 EUR"));

            ForegroundColorSpan[] spans = sb.getSpans(0, sb.length(), ForegroundColorSpan.class);
            assertEquals(1, spans.length);
            assertEquals(color, spans[0].getForegroundColor());
            // "5 EUR" starts at index 4 of "pay 5 EUR now" and is five characters long, so its
            // exclusive end is 4 + 5 = 9.
            assertEquals(4, sb.getSpanStart(spans[0]));
            assertEquals(9, sb.getSpanEnd(spans[0]));
        }
    }
}
