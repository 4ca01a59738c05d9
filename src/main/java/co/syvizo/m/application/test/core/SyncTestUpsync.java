/*
 * Sync test that performs an upsync and reports it as a result.
 */
package co.syvizo.m.application.test.core;

public interface SyncTestUpsync extends SyncTest {

    SyncTestUpsyncResult upsync(SyncTestUpsyncArgument arguments);

}
