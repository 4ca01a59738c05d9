/*
 * Unchecked exception that SemperDao.createUYBModelDao throws for a null helper.
 */
package co.syvizo.m.application.database.exceptions;

public class DbHelperNullException extends RuntimeException {
}
