/*
 * Checked exception carrying only the given warning text as its message.
 */
package co.syvizo.modules.ccc.mint.exceptions;

public class MintWarningException extends Exception {


    public MintWarningException(String warningMessage) {
        super(warningMessage);
    }
}
