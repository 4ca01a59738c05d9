/*
 * Three issue levels, declared as NONE, GREY, then BLACK.
 */
package co.syvizo.m.application.environment.compability.delete_me;

public enum IssueLevel
{
    NONE,
    GREY,
    BLACK
}
