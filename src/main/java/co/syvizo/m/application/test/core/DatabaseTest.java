/*
 * Marker for database-category tests, grouped under BaseTest.
 */
package co.syvizo.m.application.test.core;

public interface DatabaseTest extends BaseTest {
}
