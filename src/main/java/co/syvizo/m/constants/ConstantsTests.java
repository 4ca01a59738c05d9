package co.syvizo.m.constants;

/**
 * Holds flags for test runs; TEST_MODE_ENABLED is set to true.
 */
public class ConstantsTests {

    /**
     * Serves as boolean to indicate if tests can make calls to RoBoLectric.
     */
    public static final boolean TEST_MODE_ENABLED = true;

}
