/*
 * Root test type; UybTestRunner polls each one before enabling dev-switch test setup.
 */
package co.syvizo.test.core;

public interface BaseTest {


    boolean preventDevSwitchTestSetup();

}
