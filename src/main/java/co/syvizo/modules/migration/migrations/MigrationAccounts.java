/*
 * Ensures an anonymous rest client key exists, as the ACCOUNTS migration step. Without a stored
 * key it registers anonymously through AuthClient, passing itself as the status callback, and the
 * callback methods then finish the step. With a key it records an analytics event and reports
 * success at once. executeMigration stores the context and listener, which failure retries reuse,
 * and retries are counted per instance.
 */
package co.syvizo.modules.migration.migrations;

import android.content.Context;

import co.syvizo.m.application.database.model.RestClientKey;
import co.syvizo.modules.analytics.tracers.RestClientTracer;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.modules.migration.MigrationStep;
import co.syvizo.modules.migration.OnMigrationFinishListener;
import co.syvizo.m.application.rest.model.RestClientKeyDao;
import co.syvizo.m.application.rest.newauth.AuthClient;
import co.syvizo.m.comm.rest.api.ServerError;

import java.io.IOException;
import co.syvizo.m.application.log.LLogImpl;

public class MigrationAccounts implements Migration, AuthClient.StatusCallback {

    private static final LLog LOG = LLogImpl.getLogger(MigrationAccounts.class);

    private Context context;
    private OnMigrationFinishListener listener;
    /**
     * Retries used so far; at 5 the failure goes to the listener, so there are six registration
     * attempts in all.
     */
    private int retryCount = 0;
    private long durationMarker;

    /**
     * Static, so the logged count spans all instances.
     */
    private static int debugCallCount = 0;

    @Override
    public void executeMigration(Context context, OnMigrationFinishListener listener) {
        this.listener = listener;
        this.context = context;

        if(!RestClientKeyDao.hasRestClientKey()) {
            durationMarker = System.currentTimeMillis();
            AuthClient authClient = new AuthClient(context);
            authClient.registerAnonym(this);
        } else {
            // Key validity only selects the analytics event; success is reported either way.
            RestClientKey anonymousKey = RestClientKeyDao.tryGetRestClientKey();

            // Analytics
            {
                if (anonymousKey.isValid()) {
                    RestClientTracer tracer = new RestClientTracer();
                    tracer.trackMigrationKeyPresent(anonymousKey);
                } else {
                    RestClientTracer tracer = new RestClientTracer();
                    tracer.trackError(anonymousKey);
                }
            }
            listener.onSuccess(MigrationStep.ACCOUNTS);
        }


    }

    @Override
    public void onSuccess() {
        ++debugCallCount;
        LOG.d("Accounts migration successful. onSuccess() was called " + debugCallCount + " times.");

        listener.onSuccess(MigrationStep.ACCOUNTS);
    }

    @Override
    public void onFailure(ServerError error) {
        if(retryCount < 5) {
            LOG.d("Accounts migration failed. RETRY: " + retryCount);
            ++retryCount;
            // A retry checks for a stored key first, so a key that appeared in the meantime ends
            // the step with success.
            executeMigration(context, listener);
        } else {
            LOG.w("Accounts migration failed. onFailure()");
            // A null error becomes an IOException so the listener always receives a non-null
            // exception.
            if(error != null) {
                listener.onFail(MigrationStep.ACCOUNTS, new Exception(error.toString()));
            } else {
                listener.onFail(MigrationStep.ACCOUNTS, new IOException("ServerError == null --> IO Exception"));
            }
        }

    }
}
