/*
 * Unchecked exception without message or cause, identified solely by its type.
 */
package co.syvizo.database.exceptions;

public class DbHelperNullException extends RuntimeException {
}
