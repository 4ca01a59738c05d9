/*
 * Movement axes that EffectButtonPositionType assigns to each button position.
 */
package co.syvizo.modules.puzzle.bottombar.data;

public enum MoveDirection {
    NONE,
    LEFT_RIGHT,
    TOP_BOTTOM
}
