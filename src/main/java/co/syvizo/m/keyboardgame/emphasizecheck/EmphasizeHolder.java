/*
 * Pairs the styled user input with the styled correct answer, so one call can return both.
 */
package co.syvizo.m.keyboardgame.emphasizecheck;

import android.text.Spannable;

public class EmphasizeHolder {

    public final Spannable userInputStyled;
    public final Spannable correctAnswerStyled;

    EmphasizeHolder(Spannable userInputStyled, Spannable correctAnswerStyled) {
        this.userInputStyled = userInputStyled;
        this.correctAnswerStyled = correctAnswerStyled;
    }
}
