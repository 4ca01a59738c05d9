/*
 * Three issue levels, NONE, GREY and BLACK, with no behavior.
 */
package co.syvizo.m.environment.compability.delete_me;

public enum IssueLevel {
    NONE,
    GREY,
    BLACK
}
