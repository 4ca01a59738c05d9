/*
 * Identifies which hint button was tapped: ACTION for the primary one, NORMAL for the others.
 */
package co.syvizo.m.home.hints;

public enum HintButton {

    ACTION, NORMAL
}
