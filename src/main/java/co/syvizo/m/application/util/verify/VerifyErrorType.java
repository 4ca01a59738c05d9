package co.syvizo.m.application.util.verify;

/**
 * LEFT_GREATER, LEFT_SMALLER and NOT_EQUAL compare two values and pair with the two-field
 * VerifyError.create. NO_ERROR is a member too, so not every value means failure.
 */
public enum  VerifyErrorType {

    /**
     * The object is empty string.
     */
    EMPTY,

    /**
     * The amount must be greater than zero.
     */
    ZERO,

    MAX_TIME,

    ZERO_PROF,

    MAX_PROF,

    MAX_FLAG,

    /**
     * If the left side is greater than the right side it's error.
     */
    LEFT_GREATER,

    /**
     * If the left side is smaller than the right side it's error.
     */
    LEFT_SMALLER,

    /**
     * If the object is null it's error.
     */
    NULL,

    /**
     * If the object is negative it's error.
     */
    NEGATIVE,

    CEILING,

    MAX_DURATION,

    /**
     * If the duration is negative it's error.
     */
    NEG_DURATION,

    /**
     * No error occurred.
     */
    NO_ERROR,

    /**
     * If the left side is not equal to the right side, it's error.
     */
    NOT_EQUAL;
}
