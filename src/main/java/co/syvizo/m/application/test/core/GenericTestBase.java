/*
 * Base class whose toString reports the runtime subclass's simple name.
 */
package co.syvizo.m.application.test.core;

public class GenericTestBase {

    @Override
    public String toString() {
        return "To_STRING of " + this.getClass().getSimpleName();
    }
}
