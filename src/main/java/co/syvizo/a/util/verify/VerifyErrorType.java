/*
 * Categories for VerifyError. NO_ERROR marks registered values rather than failed checks.
 */
package co.syvizo.a.util.verify;

public enum VerifyErrorType {

    EMPTY,
    ZERO,
    MAX_TIME,
    ZERO_PROF,
    MAX_PROF,
    MAX_FLAG,
    LEFT_GREATER,
    LEFT_SMALLER,
    NULL,
    NEGATIVE,
    CEILING,
    MAX_DURATION,
    NEG_DURATION,
    NO_ERROR,
    NOT_EQUAL
}
