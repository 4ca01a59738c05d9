/*
 * Which side of a study card is covered, or that none is.
 */
package co.syvizo.m.study.data;

public enum StudyModeItemCoverState {

    LeftCover,

    RightCover,

    NoCover,
}
