/*
 * Checks whether the device still lacks a client id and, if so, runs an anonymous registration
 * from the sync path, throttled by a stored last-attempt time. On success the sync service is
 * started again with the same wish; on failure a marker exception is reported and nothing is
 * rescheduled.
 */
package co.syvizo.m.synchronization.misc;

import android.content.Context;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.migration.ConstantsMigration;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.comm.rest.api.ServerError;
import co.syvizo.m.synchronization.exceptions.LateAnonRegInSyncFailException;
import co.syvizo.m.synchronization.objects.SyncWish;

public class AnonRegisterUtils {

    private static final LLog LOG = LLogImpl.getLogger(AnonRegisterUtils.class);


    /**
     * Registration is needed exactly when no client id is stored.
     */
    public static boolean requiresRegistration() {
        if (UserDao.hasClientId()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Works asynchronously: the callback, not this method, restarts sync, so callers must end
     * their own pass after calling it, as onHandleIntent does.
     */
    public static void executeRegistrationAndReschedule(Context context, final SyncWish arguments) {
        final Context appContext = context.getApplicationContext();
        if (appContext == null) {
            ExceptionHandler.logAndSendException(new IllegalStateException("appContext == null"));
        } else {
            // The stored time of the last attempt is read with zero as the default.
            long lastTry = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.AUTO_RegisterAttemptInSync, 0L);

            // Skips while the wait period since the last attempt has not elapsed; with no stored
            // attempt lastTry is 0, so the check passes at once.
            if (lastTry + ConstantsMigration.RETRY_AnonRegister_WAIT_FOR > System.currentTimeMillis()) {
                LOG.i("RETRY_AnonRegister_WAIT_FOR not passed yet, will not retry with anon registration");
            } else {

                LOG.i("RETRY_AnonRegister_WAIT_FOR passed or not set, will try anon register");

                // The attempt time is stored before the network call, so a failed or unanswered
                // registration still starts the wait period.
                ProxyPreferences.setPreferenceToNow(APP_PREFERENCE.AUTO_RegisterAttemptInSync);
                final AuthClient authClient = new AuthClient(appContext);

                authClient.registerAnonym(new AuthClient.StatusCallback() {
                    @Override
                    public void onSuccess() {
                        // Restarts the service with the original context and the same wish that
                        // triggered registration.
                        SynchronizationService.startSyncService(context, arguments);
                    }

                    @Override
                    public void onFailure(ServerError error) {
                        ExceptionHandler.logAndSendException(new LateAnonRegInSyncFailException());
                    }
                });
            }
        }
    }
}
