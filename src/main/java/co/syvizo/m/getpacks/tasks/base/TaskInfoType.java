package co.syvizo.m.getpacks.tasks.base;

/**
 * START and PROGRESS are intermediate states; FAIL and SUCCESS are the final outcomes.
 */
public enum TaskInfoType
{
    /** Task just started */
    START,

    /** Task is in progress */
    PROGRESS,

    /** Task has failed */
    FAIL,

    /** Task has run successfully */
    SUCCESS
}
