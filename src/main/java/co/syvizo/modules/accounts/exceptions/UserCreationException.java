/*
 * A checked exception type that adds no fields or constructors of its own to Exception.
 */
package co.syvizo.modules.accounts.exceptions;

public class UserCreationException extends Exception {
}
