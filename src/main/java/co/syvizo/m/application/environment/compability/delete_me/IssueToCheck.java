/*
 * Three issues to check; the device and app entries are deprecated.
 */
package co.syvizo.m.application.environment.compability.delete_me;

public enum IssueToCheck
{
    @Deprecated
    DEVICE_ISSUE,
    @Deprecated
    APP_ISSUE,
    LAUNCHER_ISSUE
}
