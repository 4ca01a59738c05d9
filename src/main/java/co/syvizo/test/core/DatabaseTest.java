package co.syvizo.test.core;

/**
 * Marks Test which are accessing/persisting data-base elements
 */
public interface DatabaseTest extends BaseTest {




}
