package co.syvizo.m.application.test.exceptions;

/**
 * Thrown when a method meant for tests is called outside of a test scenario.
 *
 */
public class TestMethodCalledInNonTestScenario extends RuntimeException {

    public TestMethodCalledInNonTestScenario(Object source) {
        // A null source gives the message "Source: null".
        super("Source: " + source);
    }
}
