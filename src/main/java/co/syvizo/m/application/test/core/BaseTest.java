package co.syvizo.m.application.test.core;

/**
 * Common root of every test kind the runner registers; each test can veto the automatic dev switch
 * setup.
 */
public interface BaseTest {

    /**
     * If any registered test returns true here, the test setup will not be started
     * automatically by the dev switch and has to be run manually.
     * @return True to prevent the automatic dev switch test setup.
     */
    boolean preventDevSwitchTestSetup();


}
