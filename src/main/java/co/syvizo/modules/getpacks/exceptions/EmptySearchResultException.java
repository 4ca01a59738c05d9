/*
 * Checked exception with no message or fields; callers tell it apart by its type alone.
 */
package co.syvizo.modules.getpacks.exceptions;

public class EmptySearchResultException extends Exception {
}
