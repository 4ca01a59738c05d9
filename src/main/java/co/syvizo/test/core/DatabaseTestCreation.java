/*
 * Database test whose createEntries UybTestRunner calls for the DatabaseTest category.
 */
package co.syvizo.test.core;

public interface DatabaseTestCreation extends DatabaseTest {

    DbCreateTestResult createEntries();

}
