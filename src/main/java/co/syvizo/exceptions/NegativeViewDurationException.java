package co.syvizo.exceptions;

import co.syvizo.modules.analytics.ProductViewIdentifier;

/**
 * Thrown if a given duration was negative instead of 0 or positive in the Analytic Module
 */
public class NegativeViewDurationException extends Exception {

    /**
     * The message is the identifier's name(), or "NULL" when none is given.
     */
    public NegativeViewDurationException(ProductViewIdentifier identifier) {
        super(identifier != null ? identifier.name() : "NULL");
    }

}
