/*
 * Applies one emphasis to a character range of a builder. bold adds a bold span. colored_bold adds
 * a foreground color read from resources and then a bold span over the same range.
 */
package co.syvizo.m.keyboardgame.emphasizecheck;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;

public enum EmphasizeStyle {
    bold,
    colored_bold;

    public void doStyle(SpannableStringBuilder outSpan, int from, int to, int flag, Resources res) {
        switch (this) {
            case bold:
                outSpan.setSpan(new StyleSpan(Typeface.BOLD), from, to, flag);
                break;
            case colored_bold:
                outSpan.setSpan(new ForegroundColorSpan(res.getColor(R.color.pink_v4)), from, to, flag);
                outSpan.setSpan(new StyleSpan(Typeface.BOLD), from, to, flag);
                break;
            // Neither existing constant reaches this branch. It only reports a constant that has
            // no case.
            default:
                ExceptionHandler.logAndSendException(new IllegalStateException("Can't style: " + this + ". No case found."));
        }
    }
}
