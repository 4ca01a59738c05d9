/*
 * Checked exception with message "Count: " plus the total, and the given throwable as its cause.
 */
package co.syvizo.modules.ccc.mint.exceptions;

public class BulkExceptionFactorHundredException extends Exception {

    public BulkExceptionFactorHundredException(Throwable throwable, long totalCount) {
       super("Count: " + totalCount);
       this.initCause(throwable);
    }
}
