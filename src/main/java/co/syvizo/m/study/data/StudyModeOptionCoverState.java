/*
 * Which side of a cram-mode option is covered, or NoCover when nothing is.
 */
package co.syvizo.m.study.data;

public enum StudyModeOptionCoverState
{
    LeftCover, RightCover, NoCover
}
