/*
 * Checked exception without message or fields; callers catch it by type alone.
 */
package co.syvizo.modules.billing.shops.google.exceptions;

public class BillingNotSetUpException extends Exception {}
