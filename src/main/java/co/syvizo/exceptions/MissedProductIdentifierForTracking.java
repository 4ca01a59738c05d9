package co.syvizo.exceptions;

/**
 * This exception class indicates, that there is no fitting
 * {@link co.syvizo.modules.analytics.ProductViewIdentifier} for a product that is tracked
 */
public class MissedProductIdentifierForTracking extends Exception
{
}
