/*
 * Checked exception whose message is the given text run through StringUtils.prefixWithClass with
 * the sender.
 */
package co.syvizo.test.exceptions;

import co.syvizo.a.util.StringUtils;

public class TestFailedException extends Exception {

    public TestFailedException(String message, Object sender) {
        super(StringUtils.prefixWithClass(sender, message));
    }
}
