/*
 * Checked exception with no message or state, recognised only by its type.
 */
package co.syvizo.modules.billing.shops.google.exceptions;

public class BadInvException extends Exception {}
