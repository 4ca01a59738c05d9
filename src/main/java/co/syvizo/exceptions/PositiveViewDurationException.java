/*
 * Checked exception whose message is the ProductViewIdentifier's enum name, or "NULL" when none is
 * given.
 */
package co.syvizo.exceptions;

import co.syvizo.modules.analytics.ProductViewIdentifier;

public class PositiveViewDurationException extends Exception {


    public PositiveViewDurationException(ProductViewIdentifier identifier) {
        super(identifier != null ? identifier.name() : "NULL");
    }
}
