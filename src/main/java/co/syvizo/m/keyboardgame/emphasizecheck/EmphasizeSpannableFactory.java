/*
 * Turns the misspell ranges of two words into styled text. Each word becomes a builder that holds
 * the word, with a style span over every valid range. The two builders are returned together in an
 * EmphasizeHolder. A single enum constant serves as the one shared instance.
 */
package co.syvizo.m.keyboardgame.emphasizecheck;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum EmphasizeSpannableFactory {
    INSTANCE;

    private static final LLog LOG = LLogImpl.getLogger(EmphasizeSpannableFactory.class, true);

    public EmphasizeHolder createFrom(Resources res, MisspellsHolder misspells) {
        // By default the correct answer is only bold and the user input is colored and bold.
        return createFrom(res, misspells, EmphasizeStyle.bold, EmphasizeStyle.colored_bold);
    }

    public EmphasizeHolder createFrom(Resources res, MisspellsHolder misspells, EmphasizeStyle correctStyle, EmphasizeStyle userInputStyle) {
        SpannableStringBuilder correctAnswerSpan = create(misspells.inCorrect, correctStyle, res);
        SpannableStringBuilder userInputSpan = create(misspells.inOther, userInputStyle, res);
        // The holder's constructor takes the user input first, which is the reverse of the order
        // the spans are built in.
        return new EmphasizeHolder(userInputSpan, correctAnswerSpan);
    }

    @NonNull
    private SpannableStringBuilder create(Misspells misspells, EmphasizeStyle style, Resources res) {
        SpannableStringBuilder outSpan = new SpannableStringBuilder(misspells.word);

        for (MisspellRange mp : misspells.misspellsInWord) {
            // Ranges arrive inclusive, so one is added to get the exclusive end that setSpan
            // expects. For example, range 2..4 becomes setSpan(2, 5), which covers characters 2, 3
            // and 4. A negative start is clamped to 0.
            int from = Math.max(0, mp.from);
            int to = mp.to + 1;

            // A bad range is reported and skipped instead of thrown, so the remaining ranges still
            // get styled.
            if (from > to) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't mark index values in word['" +
                        misspells.word +
                        "'] with: from[" + from + "] > to[" + to + "]"));
                continue;
            }

            if (to > misspells.word.length()) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't mark index values in word['" +
                        misspells.word +
                        "'] with: to[" + to + "] > word.length()[" + misspells.word.length() + "]"));
                continue;
            }

            LOG.v("Found in: " + misspells.word + " " + mp);
            // With inclusive-inclusive flags, text inserted at either edge of the range also takes
            // the style.
            style.doStyle(outSpan, from, to, Spannable.SPAN_INCLUSIVE_INCLUSIVE, res);
        }
        return outSpan;
    }
}
