/*
 * Carries the user's input and the expected answer together as styled text; only classes in this
 * package can construct it.
 */
package co.syvizo.m.practice.types.keyboard.util.emphasize;

import android.text.Spannable;

public class EmphasizeHolder {

    public final Spannable userInputStyled;
    public final Spannable correctAnswerStyled;

    EmphasizeHolder(Spannable userInputStyled, Spannable correctAnswerStyled) {
        this.userInputStyled = userInputStyled;
        this.correctAnswerStyled = correctAnswerStyled;
    }
}
