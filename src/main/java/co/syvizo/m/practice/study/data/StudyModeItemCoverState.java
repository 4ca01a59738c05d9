/*
 * The cover shown on a study item: left, right or none.
 */
package co.syvizo.m.practice.study.data;

public enum StudyModeItemCoverState {

    LeftCover,
    RightCover,
    NoCover
}
