/*
 * Builds failure messages from a fixed standard text plus the billing result, and optionally a
 * custom text, joined by single spaces.
 */
package co.syvizo.modules.billing.exceptions;

import co.syvizo.modules.billing.shops.google.v3_convenience_classes.BillingResult;

/**
 * Exception to represent all errors that could occur at the purchase process.
 * Includes the original billing result.
 */
public class PurchasingProcessFailedException extends Exception
{
    private static String ERROR_STANDARD_MESSAGE = "The purchasing of an item failed.";
    private static String INCLUDE_RESULT = "Including billing result: ";
    private static String CUSTOM_MESSAGE = "Custom message: ";

    public PurchasingProcessFailedException(String customMessage, BillingResult reason)
    {
        // Layout: the standard message, a space, "Including billing result: " with the result's
        // string form, a space, then "Custom message: " with the given text; a null reason or
        // message shows as "null".
        super(
                ERROR_STANDARD_MESSAGE + " " +
                INCLUDE_RESULT + reason + " " +
                CUSTOM_MESSAGE + customMessage
        );
    }

    /**
     * Same message without the custom part.
     */
    public PurchasingProcessFailedException(BillingResult reason)
    {
        super(
                ERROR_STANDARD_MESSAGE + " " +
                        INCLUDE_RESULT + reason
        );
    }
}
