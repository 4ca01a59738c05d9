/*
 * Database test that creates entries and reports them as a DbCreateTestResult.
 */
package co.syvizo.m.application.test.core;

public interface DatabaseTestCreation extends DatabaseTest {
    DbCreateTestResult createEntries();
}
