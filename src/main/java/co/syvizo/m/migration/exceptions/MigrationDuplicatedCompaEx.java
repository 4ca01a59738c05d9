/*
 * Checked exception with no message or cause, distinguished only by its type.
 */
package co.syvizo.m.migration.exceptions;

public class MigrationDuplicatedCompaEx extends Exception {
}
