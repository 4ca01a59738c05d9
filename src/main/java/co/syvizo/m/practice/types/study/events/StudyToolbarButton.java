/*
 * Lists the study actions a StudyToolbarEvent can report; the options menu in this package builds
 * items for only three of them.
 */
package co.syvizo.m.practice.types.study.events;

public enum StudyToolbarButton
{
    TOGGLE_COVERS,
    SHUFFLE,
    SWITCH_SIDES,
    RESET,
    INSTRUCTIONS
}
