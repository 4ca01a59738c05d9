/*
 * Declares two operations, expand and collapse, taking no arguments and returning nothing.
 */
package co.syvizo.m.section.drag_and_drop;

public interface PlaceholderAnimator {

    void expand();

    void collapse();

}
