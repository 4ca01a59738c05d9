/*
 * Possible outcomes when a typed answer is evaluated in the keyboard game.
 */
package co.syvizo.m.keyboardgame.data;

public enum KeyboardGameState
{
    CORRECT,
    INCORRECT,
    ALMOST_CORRECT,
    INCONCLUSIVE
}
