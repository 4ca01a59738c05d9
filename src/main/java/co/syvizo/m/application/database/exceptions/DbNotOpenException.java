/*
 * Checked exception with no message or cause of its own.
 */
package co.syvizo.m.application.database.exceptions;

public class DbNotOpenException extends Exception {

}
