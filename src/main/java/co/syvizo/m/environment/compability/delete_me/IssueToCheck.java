/*
 * Kinds of issue to check; the device and app kinds are deprecated.
 */
package co.syvizo.m.environment.compability.delete_me;

public enum IssueToCheck {
    @Deprecated DEVICE_ISSUE,
    @Deprecated APP_ISSUE,
    LAUNCHER_ISSUE
}
