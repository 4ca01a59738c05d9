package co.syvizo.test.core;

/**
 * A test that can raise every event of the class it covers.
 */
public interface EventTester {

    /**
     * Generate all events for the given class
     */
    void raiseAll();

    /**
     * Return class of the tested class.
     */
    Class getParentClass();


    class Instance {

        public static void register(EventTester eventTester) {

        }

    }




}
