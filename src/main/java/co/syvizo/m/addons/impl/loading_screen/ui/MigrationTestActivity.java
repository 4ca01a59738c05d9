/*
 * Provides a manual test screen for the loading-screen data migration: it initializes the
 * application, marks the shortcuts variant as active and wires four buttons. Each button hands a
 * Runnable to the inner Worker, which runs it on a background thread between "Run" and "Done"
 * toasts. Two buttons wipe the old and new tables and then seed the old ones, either from
 * installed launcher activities or from a fixed list. One button runs the fill migration and then
 * the transfer migration, with each step reported back through this activity's listener callbacks,
 * and one button exports the database.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.DbExportUtil;
import co.syvizo.m.addons.impl.loading_screen.database.dao.AppDao;
import co.syvizo.m.addons.impl.loading_screen.database.LauncherDao;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItemDao;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenShortcut;
import co.syvizo.m.addons.impl.loading_screen.database.ProcessDao;
import co.syvizo.m.addons.impl.loading_screen.database.ShortcutDao;
import co.syvizo.m.addons.impl.loading_screen.misc.LauncherLoader;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.application.migration.updatehelper.MigrationStep;
import co.syvizo.m.migration.OnMigrationFinishListener;
import co.syvizo.m.migration.migrations.LoadingScreenFillMigration;
import co.syvizo.m.migration.migrations.LoadingScreenTransferMigration;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

import java.sql.SQLException;
import java.util.List;
import java.util.Random;

public class MigrationTestActivity extends Activity implements OnMigrationFinishListener {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration_loadscr_test);

        // Application init comes first, ahead of the preference write and of any DAO access that
        // the buttons start later.
        ApplicationInitHelper.initApplication(getApplicationContext(), ApplicationInitHelper.CallOrigin.Foreground);
        // Stores the shortcuts variant id as the active loading-screen variant on every create,
        // which overwrites whatever variant was chosen before.
        ProxyPreferences.setPreferenceInt(APP_PREFERENCE.LOADING_SCREEN_ACTIVE_VARIANT, LoadingScreenVariants.SHORTCUTS.getId());

        initButtons();
    }

    private void initButtons() {
        findViewById(R.id.initdb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDb();
            }
        });
        findViewById(R.id.migrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                migrate();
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

    /**
     * Resets both table sets and seeds the old item table with a fixed list. Any exception,
     * including an SQLException from clearing, is logged and ends the run, so a failed clear
     * leaves the old tables unseeded.
     */
    private void initDbOeffi() {
        new Worker(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastCreator.showLongToast("This will only work if you have oeffi installed!", getApplicationContext());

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
     * Both migrations run in sequence on the same background thread, with this activity as
     * listener so each step's outcome arrives in onSuccess or onFail. The transfer call follows
     * the fill call without checking its result.
     */
    private void migrate() {
        new Worker(new Runnable() {
            @Override
            public void run() {
                LoadingScreenFillMigration fill = new LoadingScreenFillMigration();
                fill.executeMigration(getApplicationContext(), MigrationTestActivity.this);

                LoadingScreenTransferMigration transfer = new LoadingScreenTransferMigration();
                transfer.executeMigration(getApplicationContext(), MigrationTestActivity.this);

            }
        }).execute();
    }

    /**
     * Same reset as the fixed-list variant, but the seed data comes from the device's launcher
     * activities; exceptions are logged and stop the run.
     */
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
     * New tables are emptied first and the old ones last. An SQLException from any deleteAll stops
     * the remaining calls, leaving the later tables untouched.
     */
    private void clearDbs() throws SQLException {
        // Clear new tables
        AppDao.base().deleteAll();
        LauncherDao.base().deleteAll();
        ShortcutDao.base().deleteAll();
        ProcessDao.base().deleteAll();

        // clear old tables
        LoadingScreenItemDao.base().deleteAll();
        LoadingScreenShortcut.base().deleteAll();
    }

    /**
     * Seeds six fixed items: five share one package and vary the last two constructor arguments
     * between empty and non-empty strings and true and false flags, while the sixth uses another
     * package. This gives the migrations duplicates and mixed cases to handle.
     */
    private void fillOldTablesWithOeffiData() {
        LoadingScreenItem oeffi1 = new LoadingScreenItem("de.schildbach.oeffi", "Öffi Verbindungen", "", true);
        LoadingScreenItem oeffi2 = new LoadingScreenItem("de.schildbach.oeffi", "Öffi Verbindungen", "de.schildbach.oeffi.directions.DirectionsActivity", true);
        LoadingScreenItem oeffi3 = new LoadingScreenItem("de.schildbach.oeffi", "Öffi", "", true);
        LoadingScreenItem oeffi4 = new LoadingScreenItem("de.schildbach.oeffi", "Öffi Stations", "de.schildbach.oeffi.stations.StationsActivity", false);
        LoadingScreenItem oeffi5 = new LoadingScreenItem("de.schildbach.oeffi", "Offi Network Plans", "", false);
        LoadingScreenItem chrome = new LoadingScreenItem("com.android.chrome", "com.google.android.apps.chrome.Main", "com.google.android.apps.chrome.Main", true);

        LoadingScreenItemDao.base().create(oeffi1);
        LoadingScreenItemDao.base().create(oeffi2);
        LoadingScreenItemDao.base().create(oeffi3);
        LoadingScreenItemDao.base().create(oeffi4);
        LoadingScreenItemDao.base().create(oeffi5);
        LoadingScreenItemDao.base().create(chrome);
    }

    /**
     * Creates one old-table item per launcher activity, so an empty list creates nothing.
     */
    private void fillOldTablesWithClutteredData() {
        int activeCounter = 0;
        final PackageManager pm = getApplicationContext().getPackageManager();
        final List<ActivityInfo> launcherActivities = LauncherLoader.loadActivityCategoryLauncher(getApplicationContext());
        for (ActivityInfo info : launcherActivities) {
            LoadingScreenItem item = new LoadingScreenItem();
            // The pre-increment makes only the first four items active: item 1 checks 1<5 and is
            // true, item 4 checks 4<5 and is true, item 5 checks 5<5 and is false. With ten
            // activities, items 1–4 are active and 5–10 are inactive.
            item.setActive(++activeCounter < 5);
            item.setAppName(info.loadLabel(pm).toString());
            item.setPackageName(info.packageName);
            // A fresh Random picks per item whether to keep the activity's class name or store an
            // empty one, so about half the rows have only a package.
            item.setClassName(new Random().nextBoolean() ? info.name : "");
            LoadingScreenItemDao.base().create(item);
        }
    }

    /**
     * Reports each finished migration step by its enum name in a short toast.
     */
    @Override
    public void onSuccess(MigrationStep step) {
        ToastCreator.showShortToast("Migration success: " + step.name());
    }

    @Override
    public void onFail(MigrationStep step, Exception e) {
        ToastCreator.showShortToast("Migration fail: " + step.name());
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs the wrapped
     * work off it. onPostExecute runs only when doInBackground returns normally, so "Done" appears
     * only after the runnable finished without throwing.
     */
    private class Worker extends AsyncTask<Void, Void, Void> {
        /**
         * The work to run in the background; it is set once per task because each AsyncTask
         * instance can execute only once.
         */
        private final Runnable runnable;

        public Worker(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        protected void onPreExecute() {
            ToastCreator.showShortToast("Run", MigrationTestActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            runnable.run();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            ToastCreator.showShortToast("Done", MigrationTestActivity.this);
        }
    }
}
