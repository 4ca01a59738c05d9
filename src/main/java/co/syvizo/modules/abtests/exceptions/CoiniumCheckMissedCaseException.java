/*
 * Checked exception whose message is the identifier's string form, or "null" when given null.
 */
package co.syvizo.modules.abtests.exceptions;

import co.syvizo.modules.abtests.ExperimentIdentifier;

public class CoiniumCheckMissedCaseException extends Exception {
    public CoiniumCheckMissedCaseException(ExperimentIdentifier identifier) {
        super("" + identifier);
    }
}
