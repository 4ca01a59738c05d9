/*
 * Contract for testers that report a parent class and expose a raiseAll action.
 */
package co.syvizo.m.application.test.core;

public interface EventTester {

    Class getParentClass();

    void raiseAll();

    public static class Instance {

        public static void register(EventTester eventTester) {

        }

    }
}
