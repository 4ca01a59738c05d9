/*
 * Checked exception with no message or fields, identified only by its type.
 */
package co.syvizo.modules.billing.shops.google.exceptions;

public class SkuDetailsExceptionWithNetwork extends Exception { }
