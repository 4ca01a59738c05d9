/*
 * Lists the directions a bottom bar can move in, with NONE meaning no movement.
 */
package co.syvizo.m.alg.misc;

public enum BottomBarMoveDirection {

    NONE,
    LEFT_RIGHT,
    TOP_BOTTOM,
    ;

}
