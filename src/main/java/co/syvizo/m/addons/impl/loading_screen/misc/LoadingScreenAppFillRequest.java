/*
 * Async request that populates the loading-screen app table only when it is empty. executeRequest
 * checks the row count through the DAO. If the count is zero it runs fillTable and wraps the
 * outcome in a LoadingScreenAppFillResponse; otherwise it answers NotRequired.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.async.AsyncResponse.Result;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.List;
import java.util.concurrent.Callable;

public class LoadingScreenAppFillRequest extends AsyncRequest<LoadingScreenAppFillResponse> {
    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenAppFillRequest.class, true);

    public LoadingScreenAppFillRequest() {
        // Passes the response type and TrackAsyncTimingDetails.ON to the base class.
        super(LoadingScreenAppFillResponse.class, TrackAsyncTimingDetails.ON);
    }

    @Override
    protected LoadingScreenAppFillResponse executeRequest() throws Exception {

        if (isFillNeeded()) {
            LOG.d("is needed!");
            Result result = fillTable();
            return new LoadingScreenAppFillResponse(result);

        } else {
            LOG.d("not required");
            return new LoadingScreenAppFillResponse(Result.NotRequired);
        }
    }

    public boolean isFillNeeded() {
        long count = DaoManager.getLoadingScreenAppDao().count();
        // Any existing row, even a single one, counts as already filled.
        return count == 0;
    }


    private Result fillTable() {
        // Runs the loading inside the DAO's batch call, and the Result returned by the callable
        // becomes this method's result.
        return DaoManager.getLoadingScreenAppDao().callBatchTasks(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                try {
                    List<LoadingScreenAppConfig> schedulers = LoadingScreenAppConfig.loadAll(getContext());

                    // Success depends only on whether loadAll returned at least one config; an
                    // empty list gives Error, which the log notes is expected on a first install
                    // with no apps available.
                    if (schedulers.isEmpty()) {
                        LOG.w("LoadingScreenAppConfig.Table fill request failed, no entry preloaded. Maybe there are currently no Apps available. Ok on first install.");
                        return Result.Error;
                    } else {
                        return Result.Success;
                    }
                } catch (Exception e) {
                    // Exceptions are reported and turned into Error instead of being propagated to
                    // the async framework.
                    ExceptionHandler.logAndSendException(e);
                    return Result.Error;
                }
            }
        });
    }


    @Override
    public long getExpectedDuration() {
        // Fixed value reported as the expected duration, regardless of how many apps are loaded.
        return 5000;
    }
}
