/*
 * Refreshes the stored app and launcher records from what is installed on the device, then
 * re-applies the current loading screen strategy to each stored app's config and disables configs
 * whose app is disabled or deleted. Callers queue the work through the static update(Context), and
 * onHandleIntent runs it on the IntentService worker thread. When all steps finish, a local
 * ACTION_UPDATE_END broadcast is sent. updateLauncher runs after updateApps, and
 * loadLauncherFromDevice resolves each launcher's app through AppDao.
 */
package co.syvizo.m.addons.impl.loading_screen.updates;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;

import co.syvizo.m.addons.impl.loading_screen.LoadingScreenAppConfig;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategy;
import co.syvizo.m.addons.impl.loading_screen.LoadingScreenStrategyFactory;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.addons.impl.loading_screen.database.dao.LauncherDao;
import co.syvizo.m.addons.impl.loading_screen.misc.AppLoader;
import co.syvizo.m.addons.impl.loading_screen.misc.LauncherLoader;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public class LoadingScreenUpdateService extends IntentService {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenUpdateService.class, true);

    public static final String ACTION_UPDATE_END = LoadingScreenUpdateService.class.getSimpleName() + "_ACTION_UPDATE_END";

    /**
     * Constructor
     */
    public LoadingScreenUpdateService() {
        super(LoadingScreenUpdateService.class.getSimpleName());

        // With redelivery on, the intent is delivered again if the process dies before
        // onHandleIntent returns, so an interrupted update restarts.
        super.setIntentRedelivery(true);
    }

    /**
     * Builds a Launcher for each resolved launcher activity whose package has a stored App. The
     * others are reported through ExceptionHandler and skipped, so the result can be shorter than
     * resolveInfos.
     */
    private List<Launcher> loadLauncherFromDevice() {
        List<Launcher> launcher = new ArrayList<>();
        PackageManager pm = getPackageManager();

        List<ResolveInfo> resolveInfos =  LauncherLoader.with(getApplicationContext()).getResolveInfos();

        for (ResolveInfo info : resolveInfos) {
            App app = AppDao.tryFindByPackageName(info.activityInfo.packageName);
            if (null != app) {
                launcher.add(new Launcher(pm, info, app));
            } else {
                ExceptionHandler.logException(
                        new IllegalStateException(
                                "Found Launcher that has no applicable app! " +
                                        "Info: " + info));
            }
        }
        return launcher;
    }

    /**
     * The broadcast stays inside the app process; receivers must register for ACTION_UPDATE_END
     * with LocalBroadcastManager.
     */
    private void sendUpdateEndBroadcast() {
        Intent intent = new Intent(ACTION_UPDATE_END);
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(intent);
    }

    private void update() {
        updateApps();
        updateLauncher();
        updateLoadingScreenApps();

        sendUpdateEndBroadcast();
    }

    /**
     * Each call queues one more intent, and the IntentService handles queued intents one at a
     * time.
     */
    public static void update(Context context) {
        Intent intent = new Intent(context, LoadingScreenUpdateService.class);
        context.startService(intent);

    }

    private void updateApps() {
        LOG.d("Update - Apps");
        List<App> dbApps = AppDao.base().queryForAll();
        List<App> newApps = AppLoader.with(getApplicationContext()).getInstalledApps();
        // Updater stores changed existing records first and then valid new ones.
        new Updater<>(dbApps, newApps)
                .run();
    }

    private void updateLauncher() {
        LOG.d("Update - Launcher");
        List<Launcher> dbLauncher = LauncherDao.base().queryForAll();
        List<Launcher> newLauncher = loadLauncherFromDevice();
        new Updater<>(dbLauncher, newLauncher)
                .run();
    }

    private void updateLoadingScreenApps() {
        LOG.d("Update - LoadingScreenApps");
        LoadingScreenStrategy strategy
                = new LoadingScreenStrategyFactory(getApplicationContext()).createStrategy();

        // Apps are queried again here so that the records stored by updateApps are seen.
        for (App app : AppDao.base().queryForAll()) {
            LoadingScreenAppConfig config = LoadingScreenAppConfig.getForApp(app);
            if (null != config) {
                config.setStrategy(strategy);
                // Disable configs whose app is no longer enabled or was deleted.
                boolean disable = app.isEnabled() ? app.isDeleted() : true;
                if (config.isEnabled() && disable) {
                    LOG.i("Disable app, caused by update: " + config);
                    config.disableAsync();
                }
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LOG.v("LoadingScreen - Update - START");
        update();
        LOG.v("LoadingScreen - Update - END");
    }
}
