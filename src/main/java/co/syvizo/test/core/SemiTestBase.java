package co.syvizo.test.core;

/**
 * Class which create a standard structure for all not JUnit tests
 */
public class SemiTestBase extends GenericTestBase {

}
