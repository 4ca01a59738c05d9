/*
 * Fills the loading-screen add-on's app and launcher tables from what is installed on the device.
 * doExecuteMigration keeps the application context and listener in fields, then starts FillTask.
 * FillTask first stores each installed app not yet known by package name, then stores a launcher
 * for each resolved activity whose package already has an app row. Success is reported from
 * onPostExecute on the main thread after both fills finish.
 */
package co.syvizo.m.migration.migrations;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.LauncherDao;
import co.syvizo.m.addons.impl.loading_screen.misc.AppLoader;
import co.syvizo.m.addons.impl.loading_screen.misc.LauncherLoader;
import co.syvizo.m.migration.MigrationStep;
import co.syvizo.m.migration.OnMigrationFinishListener;

import java.util.List;

public class LoadingScreenFillMigration extends MigrationBase {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenFillMigration.class);

    private Context context;
    private OnMigrationFinishListener listener;

    public LoadingScreenFillMigration() {
        super(ExecutionBehaviour.ALWAYS);
    }

    @Override
    protected void doExecuteMigration(Context context, OnMigrationFinishListener listener) {
        // FillTask reads this field on a background thread after doExecuteMigration has returned,
        // so the longer-lived application context is kept instead of the caller's context.
        this.context = context.getApplicationContext();
        this.listener = listener;
        new FillTask().execute();
    }

    private class FillTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Apps must be filled first, because fillLauncherTable only stores launchers whose
            // package is already found through AppDao.
            fillAppTable();
            fillLauncherTable();
            return null;
        }

        private void fillAppTable() {
            LOG.fCall("fillAppTable");

            AppLoader appLoader = AppLoader.with(context);
            List<App> installedApps = appLoader.getInstalledApps();
            for (App app : installedApps) {
                App tryFind = AppDao.tryFindByPackageName(app.getPackageName());
                // Existing rows are left untouched; a duplicate package is only logged as a
                // warning.
                if (tryFind == null) {
                    LOG.d("Adding app: " + app);
                    AppDao.base().createOrUpdate(app);
                } else {
                    LOG.w("App already added, if migration works well, check this! PackageName: " + app.getPackageName());
                }
            }
        }

        private void fillLauncherTable() {
            LOG.fCall("fillLauncherTable");

            PackageManager pm = context.getPackageManager();
            LauncherLoader loader = LauncherLoader.with(context);
            List<ResolveInfo> resolveInfos = loader.getResolveInfos();

            for (ResolveInfo info : resolveInfos) {
                App app = AppDao.tryFindByPackageName(info.activityInfo.packageName);
                // A resolved activity without a matching app row is reported as an
                // IllegalStateException and skipped, and the loop continues.
                if (app != null) {
                    Launcher launcher = new Launcher(pm, info, app);
                    // Launchers are deduplicated by the pair of package name and manifest name, so
                    // one package can have several launcher rows.
                    if (LauncherDao.tryFind(launcher.getPackageName(), launcher.getManifestName()) == null) {
                        LauncherDao.base().createOrUpdate(launcher);
                    } else {
                        LOG.w("Launcher already added, if migration works well, check this! Duplicated PackageName: " + launcher.getPackageName() + "ManifestName" + launcher.getManifestName());
                    }
                } else {
                    ExceptionHandler.logAndSendException(new IllegalStateException("Found Launcher that has no applicable app! Info: " + info));
                }
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, and only if doInBackground returned normally. If a fill
            // throws, the listener is never called.
            listener.onSuccess(MigrationStep.LOADING_SCREEN_FILL);
        }
    }
}
