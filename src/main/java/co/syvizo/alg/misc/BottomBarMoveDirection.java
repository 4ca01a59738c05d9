/*
 * Lists the ways a bottom bar may move: not at all, horizontally or vertically.
 */
package co.syvizo.alg.misc;

public enum  BottomBarMoveDirection {
    NONE,
    LEFT_RIGHT,
    TOP_BOTTOM
}
