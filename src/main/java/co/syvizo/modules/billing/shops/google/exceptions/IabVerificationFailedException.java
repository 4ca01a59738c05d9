/*
 * Checked exception holding no message or state; only its type carries meaning.
 */
package co.syvizo.modules.billing.shops.google.exceptions;

public class IabVerificationFailedException extends Exception {
}
