/*
 * Groups upload-sync tests. Helper.prepare(Context) registers an anonymous user before they run,
 * retrying until one registration succeeds or the shared retry count reaches five. It then
 * requires a stored REST client key.
 */
package co.syvizo.test.core;

import android.content.Context;

import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.m.database.exceptions.NoUserInSyncException;
import co.syvizo.m.rest.model.RestClientKeyDao;
import co.syvizo.m.rest.newauth.AuthClient;
import co.syvizo.m.rest.newauth.api.ServerError;

import java.sql.SQLException;
import java.util.concurrent.CountDownLatch;

/**
 * Base of the up-sync tests, see {@link SyncTestUpsync#upsync(SyncTestUpsyncArgument)}
 */
public interface SyncTest extends BaseTest {


    class Helper {
        /**
         * Recreated for each attempt with count 1, so either callback releases the wait.
         */
        private static CountDownLatch latch;
        /**
         * These counters are static and never reset, so attempts add up across calls; once retry
         * reaches 5, later calls skip registration and only check the key.
         */
        private static int retry = 0;
        private static int failures = 0;
        private static int success = 0;

        public static void prepare(SyncTestUpsyncArgument argument) throws NoUserInSyncException {
        }

        public static void prepare(Context context) throws NoUserInSyncException {


            while (retry < 5) {
                latch = new CountDownLatch(1);
                AuthClient authClient = new AuthClient(context);
                authClient.registerAnonym(new AuthClient.StatusCallback() {
                    @Override
                    public void onSuccess() {
                        latch.countDown();
                        success++;

                    }

                    @Override
                    public void onFailure(ServerError error) {
                        latch.countDown();
                        failures++;
                    }
                });

                try {
                    // Blocks until a callback counts down; on interruption the trace is printed
                    // and the success check decides whether to retry.
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (success > 0) {
                    break;
                }
                retry++;
            }

            try {
                // The stored key, not the counters, decides the outcome; a SQLException is logged
                // and wrapped in NoUserInSyncException.
                if (RestClientKeyDao.hasRestClientKey() == false) {
                    throw new NoUserInSyncException();
                }
            } catch (SQLException e) {
                ExceptionHandler.logAndSendException(e);
                throw new NoUserInSyncException(e);
            }
        }
    }

}
