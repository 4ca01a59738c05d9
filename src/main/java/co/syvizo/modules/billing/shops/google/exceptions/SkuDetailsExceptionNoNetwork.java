/*
 * Checked exception without message or state, recognised by catching its type.
 */
package co.syvizo.modules.billing.shops.google.exceptions;

public class SkuDetailsExceptionNoNetwork extends Exception {}
