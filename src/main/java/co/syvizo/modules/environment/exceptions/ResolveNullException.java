/*
 * Checked exception that carries no message or state of its own.
 */
package co.syvizo.modules.environment.exceptions;

public class ResolveNullException extends Exception {
}
