package co.syvizo.database.model;

/**
 * How the user found the time a puzzle gave: the answer adjusts the target time. Stored by name.
 */
public enum SOLVE_TIME_ANSWER {
    TOO_EASY,
    JUST_RIGHT,
    TOO_LONG
}
