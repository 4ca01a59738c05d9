/*
 * Checked exception with message "Count: " plus the total, and the given throwable as its cause.
 */
package co.syvizo.modules.ccc.mint.exceptions;

public class BulkExceptionFactorFiftyException extends Exception {

    public BulkExceptionFactorFiftyException(Throwable throwable, Long totalCount) {
        super("Count: " + totalCount);
        this.initCause(throwable);
    }
}
