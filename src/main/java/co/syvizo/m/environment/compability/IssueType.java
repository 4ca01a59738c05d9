/*
 * Three kinds of compatibility issue, each tagged with a fixed id from 1 to 3.
 */
package co.syvizo.m.environment.compability;

/**
 * Kind of compatibility issue
 */
public enum IssueType {
    ISSUE_APP(1),
    ISSUE_LAUNCHER(2),
    ISSUE_DEVICE(3);

    @SuppressWarnings("FieldCanBeLocal")
    private final int id;

    IssueType(int id) {
        this.id = id;
    }

}
