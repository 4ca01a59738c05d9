/*
 * Checked exception with no message or fields; only its type carries meaning.
 */
package co.syvizo.modules.abtests.exceptions;

public class TimezoneException extends Exception {
}
