/*
 * Outcomes that a learning-speed goal calculation can report.
 */
package co.syvizo.m.learnometer;

public enum LearningSpeedGoalsState
{
    UNDEFINED_ERROR,

    HAS_VALUE,

    NO_SOLVES_WITH_UNLEARNED,

    TOO_EARLY_TO_CALCULATE,

    ZERO_VALUE,

}
