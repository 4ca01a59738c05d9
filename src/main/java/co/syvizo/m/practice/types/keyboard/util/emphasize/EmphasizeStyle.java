/*
 * Applies an emphasis style to a character range of a SpannableStringBuilder, either bold alone or
 * bold plus a pink foreground color, using the caller's start, end and span flags.
 */
package co.syvizo.m.practice.types.keyboard.util.emphasize;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum EmphasizeStyle
{

    bold,
    colored_bold;

    public void doStyle(SpannableStringBuilder outSpan, int start, int end, int flags, Resources resources)
    {
        switch (this)
        {
            case bold:
                outSpan.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
                return;


            case colored_bold:
                // Color and bold are two separate spans over the identical range and flags, so
                // together they style exactly the same characters.
                outSpan.setSpan(new ForegroundColorSpan(resources.getColor(R.color.pink_v4)), start, end, flags);
                outSpan.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
                return;
        }

        // Reached only when no case returned; it reports and leaves the text unstyled.
        ExceptionHandler.logAndSendException(new IllegalStateException("Can't style: " + this + ". No case found."));
    }
}
