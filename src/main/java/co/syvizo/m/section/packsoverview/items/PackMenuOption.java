/*
 * Options reported for a pack item; the more menu uses all of them except PLAY.
 */
package co.syvizo.m.section.packsoverview.items;

public enum PackMenuOption {
    PLAY,
    VIEW_AS,
    TERMS,
    SHARE,
    MOVE,
    FEEDBACK,
    RATE,
    UNINSTALL
}
