/*
 * Repairs the author and content-kind data of installed packs on an AsyncTask background thread.
 * Each installed pack whose AuthorAndContentKind integrity check fails gets its details loaded
 * over the network, and a non-null response is applied through AuthorAndContentKind.
 * MigrationStep.KIND is reported as succeeded once the loop finishes.
 */
package co.syvizo.m.migration.migrations;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsRequest;
import co.syvizo.m.getpacks.data.api.GetPacksDetailsResponse;
import co.syvizo.m.getpacks.data.core.AuthorAndContentKind;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.migration.MigrationStep;
import co.syvizo.m.migration.OnMigrationFinishListener;

public class AuthorContentKindMigration extends MigrationBase
{
    private static final LLog LOG = LLogImpl.getLogger(AuthorContentKindMigration.class);

    public AuthorContentKindMigration() {
        super(ExecutionBehaviour.NOT_ON_FRESH_INSTALL);
    }

    @Override
    public void doExecuteMigration(final Context context, final OnMigrationFinishListener listener) {
        (new AsyncTask<Void, Void, Void>() {
            @Override protected Void doInBackground(Void... params) {
                // One network request is made per invalid pack, sequentially, so run time grows
                // with the number of packs that need repair.
                for (Pack p : PackDao.getAllInstalledPacks()) {
                    if (p.hasInvalid(Pack.PackIntegrity.AuthorAndContentKind)) {
                        GetPacksDetailsResponse detailsResponse = GetPacksDetailsRequest.tryLoadFromNetwork(p.getPackId(), context);

                        // A null response leaves that pack unchanged, and the loop moves on to the
                        // next pack.
                        if (detailsResponse != null) {
                            AuthorAndContentKind.createFor(p).fixAuthorAndContentKind(detailsResponse);
                        }
                    }
                }

                // This runs on the background thread, not the main thread. It is reached whether
                // or not every pack was repaired.
                listener.onSuccess(MigrationStep.KIND);
                return null;
            }
        }).execute();
    }
}
