/*
 * Turns the misspelled ranges found in the expected answer and in the user's input into styled
 * text, one SpannableStringBuilder per word, and pairs them in an EmphasizeHolder. INSTANCE is the
 * only value, so callers share one factory that keeps no state. Ranges outside their word are
 * reported through ExceptionHandler and skipped, so one bad range does not stop the others from
 * being styled.
 */
package co.syvizo.m.practice.types.keyboard.util.emphasize;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

public enum EmphasizeSpannableFactory {
    INSTANCE;

    private static final LLog LOG = LLogImpl.getLogger(EmphasizeSpannableFactory.class, true);

    /**
     * Starts from the plain word and styles each recorded range in list order; with no ranges the
     * word comes back unstyled.
     */
    @NonNull
    private SpannableStringBuilder create(Misspells misspells,
                          EmphasizeStyle emphasizeStyle,
                          Resources resources) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(misspells.word);
        for (MisspellRange misspellRange: misspells.misspellsInWord) {

            int from = Math.max(0, misspellRange.from);
            // Stored ranges are inclusive on both ends, so to + 1 points one past the last marked
            // character: range 1..1 in "cat" gives from 1, to 2, covering 'a'. A negative start is
            // clamped to 0.
            int to = misspellRange.to + 1;

            // Only an end more than one before the start is rejected; a range with end = start - 1
            // gives from == to and still reaches doStyle.
            if (from > to) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't mark index values in word['"
                        + misspells.word + "'] with: from[" + from + "] > to[" + to + "]"));
                continue;
            }

            // to may equal word.length() because it is one past the last character: range 0..2 in
            // "cat" gives to 3 and passes.
            if (to > misspells.word.length()) {
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't mark index values in word['"
                        + misspells.word + "'] with: to[" + to + "] > word.length()[" + misspells.word.length() + "]"));
                continue;
            }

            LOG.v("Found in: " + misspells.word + " " + misspellRange);

            emphasizeStyle.doStyle(spannable, from, to, 18, resources);
        }

        return spannable;
    }

    /**
     * Default styles: bold for the expected answer, colored_bold for the user's input.
     */
    public EmphasizeHolder createFrom(Resources resources, MisspellsHolder misspellsHolder) {
        return createFrom(resources, misspellsHolder, EmphasizeStyle.bold, EmphasizeStyle.colored_bold);
    }

    public EmphasizeHolder createFrom(Resources resources, MisspellsHolder misspellsHolder,
                                      EmphasizeStyle correctStyle,
                                      EmphasizeStyle otherStyle) {
        SpannableStringBuilder correctAnswerStyled = this.create(misspellsHolder.inCorrect, correctStyle, resources);
        SpannableStringBuilder userInputStyled = this.create(misspellsHolder.inOther, otherStyle, resources);
        // The holder's constructor takes the user input first, the reverse of the order in which
        // the two are built above.
        return new EmphasizeHolder(userInputStyled, correctAnswerStyled);
    }
}
