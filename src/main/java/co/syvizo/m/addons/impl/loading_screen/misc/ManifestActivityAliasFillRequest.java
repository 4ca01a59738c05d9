/*
 * Runs the manifest activity-alias update at High priority and maps its outcome to a response. A
 * true result from ManifestActivityAliasDao.updateAliases gives success, and false gives not
 * required. A ManifestAliasUpdateFailedException is reported and turned into an error response.
 * Any other exception propagates out of executeRequest.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import co.syvizo.m.addons.impl.loading_screen.database.dao.ManifestActivityAliasDao;
import co.syvizo.m.addons.impl.loading_screen.exceptions.ManifestAliasUpdateFailedException;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.async.Priority;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.requests.LoadingScreenManifestAliasFillResponse;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

public class ManifestActivityAliasFillRequest extends AsyncRequest<LoadingScreenManifestAliasFillResponse> {
    private static final LLog LOG = LLogImpl.getLogger(ManifestActivityAliasFillRequest.class, true);

    public ManifestActivityAliasFillRequest() {
        super(LoadingScreenManifestAliasFillResponse.class, TrackAsyncTimingDetails.ON, Priority.High);
    }

    @Override
    protected LoadingScreenManifestAliasFillResponse executeRequest() throws Exception {
        try {
            if(ManifestActivityAliasDao.updateAliases(getContext())) {
                LOG.i("ManifestActivityAliasFillRequest success.");
                return LoadingScreenManifestAliasFillResponse.forSuccess();
            } else {
                LOG.i("ManifestActivityAliasFillRequest not required.");
                return LoadingScreenManifestAliasFillResponse.forNotRequired();
            }
        } catch (ManifestAliasUpdateFailedException e) {
            ExceptionHandler.logAndSendException(e);

            LOG.i("ManifestActivityAliasFillRequest failure.");
            return LoadingScreenManifestAliasFillResponse.forError();
        }
    }

    @Override
    public long getExpectedDuration() {
        // A fixed 5 s, unlike the fill request, whose expected duration grows with the number of
        // scanned items.
        return 5000;
    }
}
