/*
 * Checked exception with a description from the caller.
 */
package co.syvizo.a.exceptions;

public class TestLogicException extends Exception {
    public TestLogicException(String description) {
        super(description);
    }
}
