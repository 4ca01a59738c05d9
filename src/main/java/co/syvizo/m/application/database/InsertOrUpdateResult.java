/*
 * Three outcomes of an insert-or-update: existing row changed, new row added, or failure.
 */
package co.syvizo.m.application.database;

public enum InsertOrUpdateResult {

    UPDATED, CREATED, ERROR
}
