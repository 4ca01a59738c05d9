/*
 * Three issue kinds, each constructed with its own integer id.
 */
package co.syvizo.m.application.environment.compability;

public enum IssueType
{
    ISSUE_APP(1),
    ISSUE_LAUNCHER(2),
    ISSUE_DEVICE(3);

    private final int id;

    IssueType(int id)
    {
        this.id = id;
    }
}
