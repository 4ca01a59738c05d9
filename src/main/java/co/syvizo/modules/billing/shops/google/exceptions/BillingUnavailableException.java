/*
 * Checked exception carrying no message or state, told apart only by type.
 */
package co.syvizo.modules.billing.shops.google.exceptions;

public class BillingUnavailableException extends Exception {}
