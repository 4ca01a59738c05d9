/*
 * Unchecked exception with no message or cause; only its type carries meaning.
 */
package co.syvizo.database.exceptions;

public class DbClosedException extends RuntimeException {
}
