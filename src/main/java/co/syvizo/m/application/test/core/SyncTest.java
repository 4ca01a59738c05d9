/*
 * Marker for sync-category tests, grouped under BaseTest.
 */
package co.syvizo.m.application.test.core;

public interface SyncTest extends BaseTest {
}
