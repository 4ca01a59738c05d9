/*
 * Checked exception with no message or fields, distinguished only by its type.
 */
package co.syvizo.modules.billing.shops.google.exceptions;

public class IabRemoteException extends Exception {
}
