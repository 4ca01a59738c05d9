/*
 * Checked exception with no fields or constructors, identified by its type alone.
 */
package co.syvizo.modules.migration.exceptions;

public class TermsNotAcceptedException extends Exception {
}
