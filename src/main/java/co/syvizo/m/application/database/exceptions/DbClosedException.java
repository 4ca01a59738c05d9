/*
 * Unchecked exception that SemperDao.createUYBModelDao throws when the helper is not open.
 */
package co.syvizo.m.application.database.exceptions;

public class DbClosedException extends RuntimeException {
}
