/*
 * Outcome codes for a write that either updates, creates or fails.
 */
package co.syvizo.database;

public enum InsertOrUpdateResult
{
    UPDATED,
    CREATED,
    ERROR
}
