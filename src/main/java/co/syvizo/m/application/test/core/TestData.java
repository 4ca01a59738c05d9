package co.syvizo.m.application.test.core;

/**
 * Marker interface for test data.
 */
public interface TestData {
}
