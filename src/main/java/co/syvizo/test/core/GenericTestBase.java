package co.syvizo.test.core;

/**
 * Base class of {@link SemiTestBase}
 */
public class GenericTestBase {


    /**
     * Gives subclasses a readable class name when they are concatenated into log lines.
     */
    @Override
    public String toString() {
        return "To_STRING of " + getClass().getSimpleName();
    }
}
