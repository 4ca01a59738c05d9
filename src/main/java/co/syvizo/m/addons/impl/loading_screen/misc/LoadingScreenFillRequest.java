/*
 * Fills the app and launcher tables once from the installed apps and, if both fills succeed,
 * schedules the follow-up requests. executeRequest checks a persisted flag, fills the app table
 * first, then the launcher table, and sets the flag after both fills. The launcher fill keeps only
 * entries whose package already has an App row, so it depends on the app fill running first. The
 * two scan counters are instance fields that the fill methods increment and that executeRequest
 * and getExpectedDuration read afterwards to report a slow scan. The two fill results are merged
 * into one response by LoadingScreenFillResponse.forResults.
 */
package co.syvizo.m.addons.impl.loading_screen.misc;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.addons.impl.loading_screen.database.dao.LauncherDao;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.LoadingScreenScan;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.async.AsyncResponse;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.requests.LoadingScreenTransferRequest;
import co.syvizo.m.getpacks.api.UybSpiceManager;
import co.syvizo.m.sync.misc.TrackAsyncTimingDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Async request to fill app and launcher tables
 */
public class LoadingScreenFillRequest extends AsyncRequest<LoadingScreenFillResponse> {
    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenFillRequest.class, true);
    /**
     * Counts every app or launcher the loops visit, including skipped and duplicate ones, so
     * getExpectedDuration only gives its full value after the fills have run.
     */
    private int totalAppsScanned = 0;
    private int totalLauncherScanned = 0;

    public LoadingScreenFillRequest() {
        super(LoadingScreenFillResponse.class, TrackAsyncTimingDetails.ON);
    }

    @Override
    protected LoadingScreenFillResponse executeRequest() throws Exception {
        AsyncResponse.Result resultFillApps = AsyncResponse.Result.NotRequired;
        AsyncResponse.Result resultFillLauncher = AsyncResponse.Result.NotRequired;

        // The flag is set even when a fill returns Error, so a failed fill is not retried on a
        // later run.
        if(isRequestNeeded()) {
            resultFillApps = fillAppTable();
            resultFillLauncher = fillLauncherTable();
            LoadingScreenFlags.FillRequest.markDone();
        }

        // A NotRequired result, meaning the table already held rows, also skips the follow-up
        // requests.
        if(resultFillApps == AsyncResponse.Result.Success && resultFillLauncher == AsyncResponse.Result.Success) {
            UybSpiceManager.scheduleOffline(new LoadingScreenTransferRequest());
            UybSpiceManager.scheduleOffline(new LoadingScreenAppFillRequest());
        }

        // When the flag was already set, nothing is scanned, both counters stay zero and no timing
        // is reported.
        if (totalAppsScanned > 0 || totalLauncherScanned > 0) {
            long end = System.currentTimeMillis();
            long duration = end - this.getExecutedAt();
            // Example: 100 apps and 20 launchers give an expected 30000 + 120 * 80 = 39600 ms, so
            // a run of 45000 ms is logged and sent as a LoadingScreenScan event.
            if (duration > getExpectedDuration()) {
                LOG.e("totalAppsScanned:" + totalAppsScanned);
                LOG.e("totalLauncherScanned:" + totalLauncherScanned);
                LOG.e("duration:" + duration);
                LOG.e("getExpectedDuration:" + getExpectedDuration());
                new LoadingScreenScan(totalAppsScanned, totalLauncherScanned, duration).send();
            }
        }

        return LoadingScreenFillResponse.forResults(resultFillApps, resultFillLauncher);
    }

    /**
     * @return true if request has not been triggered before
     */
    private boolean isRequestNeeded() {
        return !LoadingScreenFlags.FillRequest.isDone();
    }


    private AsyncResponse.Result fillAppTable() {
        LOG.v("fillAppTable");
        // A non-empty app table is taken as proof that the fill already happened, so no rows are
        // added.
        if(AppDao.base().count() > 0) {
            LOG.v("Migration for filling app table already done, abort!");
            return AsyncResponse.Result.NotRequired;
        }

        final List<App> installedApps = AppLoader.with(getContext()).getInstalledApps();
        // The loop runs through the DAO's batch call, and whatever the callable returns becomes
        // the result of this method.
        return AppDao.base().callBatchTasks(new Callable<AsyncResponse.Result>() {
            public AsyncResponse.Result call() throws Exception {

                for (App app : installedApps) {
                    totalAppsScanned++;
                    // The first package that is already stored stops the loop with Error, and the
                    // remaining apps are not added.
                    if(AppDao.hasAppWithPackageName(app.getPackageName())) {
                        LOG.e("Duplicated App  | PackageName: " + app.getPackageName());
                        ExceptionHandler.logAndSendException(new IllegalArgumentException());
                        return AsyncResponse.Result.Error;
                    }
                    LOG.d("Adding app: ", app);

                    // A failed insert is reported and skipped, so the loop can still end in
                    // Success with that app missing.
                    try {
                        AppDao.base().create(app);
                    } catch (RuntimeException re) {
                        ExceptionHandler.logAndSendException(re);
                    }
                }

                return AsyncResponse.Result.Success;
            }
        });
    }

    private AsyncResponse.Result fillLauncherTable() {
        LOG.v("fillLauncherTable");
        // Same guard as the app table: existing launcher rows mean the fill is not required.
        if(LauncherDao.base().count() > 0) {
            LOG.v("Migration for filling launcher table already done, abort!");
            return AsyncResponse.Result.NotRequired;
        }

        PackageManager pm = getContext().getPackageManager();

        Iterable<ResolveInfo> resolveInfos =
                LauncherLoader.with(getContext()).getResolveInfos();

        final List<Launcher> launcherToCreate = new ArrayList<Launcher>();

        // Resolve infos are matched to App rows outside the batch, and only launchers whose
        // package has an App row are kept for insertion.
        for (ResolveInfo resolveInfo : resolveInfos) {
            totalLauncherScanned++;
            App appWithLauncher = AppDao.tryFindByPackageName(resolveInfo.activityInfo.packageName);

            if (appWithLauncher != null) {
                launcherToCreate.add(new Launcher(pm, resolveInfo, appWithLauncher));
            } else {
                LOG.v("Launcher without app, can be safely ignored");
            }
        }

        return LauncherDao.base().callBatchTasks(new Callable<AsyncResponse.Result>() {
            public AsyncResponse.Result call() throws Exception {

                for (Launcher launcher : launcherToCreate) {

                    // A launcher is identified by its package name and manifest name; an existing
                    // pair aborts with Error and leaves later launchers unadded.
                    if(LauncherDao.tryFind(launcher.getPackageName(), launcher.getManifestName()) == null) {
                        LOG.d("Adding launcher: ", launcher);
                        try {
                            LauncherDao.base().create(launcher);
                        } catch (RuntimeException re) {
                            ExceptionHandler.logAndSendException(re);
                        }
                    } else {
                        LOG.e("Duplicated Launcher | PackageName: " + launcher.getPackageName()
                                +  "ManifestName" + launcher.getManifestName());
                        ExceptionHandler.logAndSendException(new IllegalArgumentException());
                        return AsyncResponse.Result.Error;
                    }
                }

                return AsyncResponse.Result.Success;
            }
        });
    }

    @Override
    public long getExpectedDuration() {
        //30 seconds pre-time + 80ms for each scanned app and launcher
        long preTime = 30000;
        // Grows by 80 ms for each counted item on top of a fixed 30 s, so before any scan it
        // returns just 30000.
        return preTime + totalAppsScanned * 80L + totalLauncherScanned * 80L;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }
}
