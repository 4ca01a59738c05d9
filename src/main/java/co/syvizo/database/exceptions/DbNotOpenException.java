/*
 * Checked exception without message, so callers must declare or catch it.
 */
package co.syvizo.database.exceptions;

public class DbNotOpenException extends Exception {
}
