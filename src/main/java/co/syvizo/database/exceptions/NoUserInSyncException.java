/*
 * Checked exception with no message; callers must declare or catch it.
 */
package co.syvizo.database.exceptions;

public class NoUserInSyncException extends Exception {

}
