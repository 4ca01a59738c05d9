/*
 * Unchecked exception whose message is "Source: " followed by the given object.
 */
package co.syvizo.test.exceptions;

public class TestMethodCalledInNonTestScenario extends RuntimeException {

    public TestMethodCalledInNonTestScenario(Object source) {
        super("Source: " + source);
    }

}
