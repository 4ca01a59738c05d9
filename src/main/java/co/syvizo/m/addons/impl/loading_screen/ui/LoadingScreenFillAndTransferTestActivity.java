/*
 * Test screen whose buttons seed, transfer and export the loading screen database tables. Creating
 * it initialises the application and sets the active loading screen variant preference to the
 * shortcuts variant's id. Each button starts a fresh Worker, which shows a "Run" toast, runs the
 * button's task on a background thread and then shows "Done". The two seeding tasks first empty
 * the same set of tables through clearDbs and then insert rows into the pre-app item table, either
 * from a fixed list or from the device's launcher activities. The transfer task runs a fill
 * request followed by a transfer request.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.addons.impl.loading_screen.database.LauncherDao;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenShortcut;
import co.syvizo.m.addons.impl.loading_screen.database.ProcessDao;
import co.syvizo.m.addons.impl.loading_screen.database.ShortcutDao;
import co.syvizo.m.addons.impl.loading_screen.misc.LauncherLoader;
import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenFillRequest;
import co.syvizo.m.addons.impl.loading_screen.misc.LoadingScreenFillResponse;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.application.async.AsyncRequest;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.application.init.ApplicationInitMain;
import co.syvizo.m.application.init.arguments.InitCallOrigin;
import co.syvizo.m.application.requests.LoadingScreenTransferRequest;
import co.syvizo.m.application.util.DbExportUtil;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;
import java.util.List;
import java.util.Random;

public class LoadingScreenFillAndTransferTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration_loadscr_test);

        // Application initialisation runs with a foreground-activity origin before the preference
        // write below and before any button can start work.
        ApplicationInitMain.initApplication(getApplicationContext(), InitCallOrigin.FOREGROUND_ACTIVITY);
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOADING_SCREEN_ACTIVE_VARIANT, LoadingScreenVariants.SHORTCUTS.getId());

        initButtons();
    }

    /**
     * Binds one button per task, and every click builds a new Worker because an AsyncTask instance
     * can be executed only once.
     */
    private void initButtons() {
        findViewById(R.id.initdb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDb();
            }
        });

        findViewById(R.id.transfer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transfer();
            }
        });

        findViewById(R.id.exportdb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exportDb();
            }
        });

        findViewById(R.id.initdbOeffi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDbOeffi();
            }
        });
    }

    private void initDbOeffi() {
        new Worker(new Runnable() {
            @Override
            public void run() {
                // Any exception from clearing or inserting is logged instead of ending the
                // background task, so the "Done" toast still appears afterwards.
                try {
                    ToastCreator.showLongToast(getApplicationContext(), "This will only work if you have oeffi installed!");
                    clearDbs();
                    fillOldTablesWithOeffiData();
                } catch (Exception e) {
                    ExceptionHandler.logException(e);
                }
            }
        }).execute();
    }

    private void exportDb() {
        new Worker(new Runnable() {
            @Override
            public void run() {
                DbExportUtil.exportDatabase(getApplicationContext(), false);
            }
        }).execute();
    }

    /**
     * Both requests run one after the other on the same worker thread, so the transfer request
     * starts only after the fill request's call has returned. Neither result is kept.
     */
    private void transfer() {
        new Worker(new Runnable() {
            @Override
            public void run() {
                AsyncRequest<LoadingScreenFillResponse> request = new LoadingScreenFillRequest();
                request.tryLoadDataFromNetwork(getApplicationContext());

                LoadingScreenTransferRequest loadingScreenTransferRequest = new LoadingScreenTransferRequest();
                loadingScreenTransferRequest.tryLoadDataFromNetwork(getApplicationContext());
            }
        }).execute();
    }

    private void initDb() {
        new Worker(new Runnable() {
            @Override
            public void run() {
                try {
                    clearDbs();
                    fillOldTablesWithClutteredData();
                } catch (Exception e) {
                    ExceptionHandler.logException(e);
                }
            }
        }).execute();
    }

    /**
     * Deletes every row from the six tables reached here, including the pre-app item table that
     * both seeding methods fill. It declares SQLException, and both callers wrap it in a try that
     * logs failures.
     */
    private void clearDbs() throws SQLException {
        AppDao.base().deleteAll();
        LauncherDao.base().deleteAll();
        ShortcutDao.base().deleteAll();
        ProcessDao.base().deleteAll();
        DaoManager.getPreAppItemDao().deleteAll();
        LoadingScreenShortcut.base().deleteAll();
    }

    /**
     * Inserts a fixed set of six items for two package names, mixing empty and full activity class
     * strings and both values of the boolean flag, so several items share one package.
     */
    private void fillOldTablesWithOeffiData() {
        LoadingScreenItem oeffi1 = new LoadingScreenItem("de.schildbach.oeffi", "Öffi Verbindungen", "", true);
        LoadingScreenItem oeffi2 = new LoadingScreenItem("de.schildbach.oeffi", "Öffi Verbindungen", "de.schildbach.oeffi.directions.DirectionsActivity", true);
        LoadingScreenItem oeffi3 = new LoadingScreenItem("de.schildbach.oeffi", "Öffi", "", true);
        LoadingScreenItem oeffi4 = new LoadingScreenItem("de.schildbach.oeffi", "Öffi Stations", "de.schildbach.oeffi.stations.StationsActivity", false);
        LoadingScreenItem oeffi5 = new LoadingScreenItem("de.schildbach.oeffi", "Offi Network Plans", "", false);

        LoadingScreenItem chrome = new LoadingScreenItem("com.android.chrome", "com.google.android.apps.chrome.Main", "com.google.android.apps.chrome.Main", true);

        DaoManager.getPreAppItemDao().create(oeffi1);
        DaoManager.getPreAppItemDao().create(oeffi2);
        DaoManager.getPreAppItemDao().create(oeffi3);
        DaoManager.getPreAppItemDao().create(oeffi4);
        DaoManager.getPreAppItemDao().create(oeffi5);
        DaoManager.getPreAppItemDao().create(chrome);
    }

    /**
     * Creates one pre-app item per activity returned by the launcher loader, using the activity's
     * loaded label and its package name.
     */
    private void fillOldTablesWithClutteredData() {
        int activeCounter = 0;

        PackageManager packageManager = getApplicationContext().getPackageManager();

        List<ActivityInfo> launchers = LauncherLoader.loadActivityCategoryLauncher(getApplicationContext());

        for (ActivityInfo packageInfo : launchers) {
            LoadingScreenItem item = new LoadingScreenItem();
            // The counter is incremented before the comparison, so the first four activities
            // (counter 1 to 4) are active and the fifth and later ones (counter 5 and up) are
            // inactive. With three launchers, all three are active.
            item.setActive(++activeCounter < 5);
            item.setAppName(packageInfo.loadLabel(packageManager).toString());
            item.setPackageName(packageInfo.packageName);
            // Each item independently gets either the activity's class name or an empty string by
            // a coin flip, so repeated runs produce different mixes.
            item.setClassName(new Random().nextBoolean() ? packageInfo.name : "");

            DaoManager.getPreAppItemDao().create(item);
        }
    }

    /**
     * Wraps a Runnable in an AsyncTask. onPreExecute and onPostExecute run on the main thread and
     * show toasts against the activity, while doInBackground runs the task off the main thread.
     */
    private class Worker extends AsyncTask<Void, Void, Void> {

        private final Runnable runnable;

        public Worker(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        protected void onPreExecute() {
            ToastCreator.showShortToast(LoadingScreenFillAndTransferTestActivity.this, "Run");
        }

        @Override
        protected Void doInBackground(Void... params) {
            runnable.run();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
           ToastCreator.showShortToast(LoadingScreenFillAndTransferTestActivity.this, "Done");
        }
    }
}
