/*
 * Sync test whose upsync UybTestRunner starts on a background AsyncTask.
 */
package co.syvizo.test.core;

public interface SyncTestUpsync extends SyncTest {


    SyncTestUpsyncResult upsync(SyncTestUpsyncArgument argument);




}
