/*
 * throwIfNoTest throws TestMethodCalledInNonTestScenario on every call, carrying the given source.
 */
package co.syvizo.test.misc;

import co.syvizo.m.application.test.exceptions.TestMethodCalledInNonTestScenario;

public class TestIntegrityUtils {

    public static void throwIfNoTest(Object source) {
        throw new TestMethodCalledInNonTestScenario(source);
    }
}
