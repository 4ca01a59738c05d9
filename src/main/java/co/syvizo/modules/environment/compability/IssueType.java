/*
 * Three issue kinds, each carrying a fixed numeric id.
 */
package co.syvizo.modules.environment.compability;

public enum IssueType {
    ISSUE_APP(1),
    ISSUE_LAUNCHER(2),
    ISSUE_DEVICE(3);

    private final int id;
    IssueType(int id) { this.id = id; }

}
