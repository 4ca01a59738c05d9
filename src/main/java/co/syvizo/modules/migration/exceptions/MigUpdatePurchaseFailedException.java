/*
 * Checked exception without message or state; only its type carries meaning.
 */
package co.syvizo.modules.migration.exceptions;

public class MigUpdatePurchaseFailedException extends Exception {
}
