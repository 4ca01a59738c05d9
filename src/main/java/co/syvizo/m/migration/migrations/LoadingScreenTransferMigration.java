/*
 * Moves the active, non-deleted items from the old loading-screen item table into the records used
 * by the active loading-screen variant, then starts that variant. doExecuteMigration stores the
 * context and listener in fields and starts a TransferTask. The task does the database work in
 * doInBackground, and onPostExecute reports the result to the listener on the main thread. Items
 * whose shortcut or process already exists are skipped, so repeated runs add no duplicates.
 */
package co.syvizo.m.migration.migrations;

import android.content.Context;
import android.os.AsyncTask;

import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.addons.impl.loading_screen.database.App;
import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.LauncherDao;
import co.syvizo.m.addons.impl.loading_screen.database.LoadingScreenItem;
import co.syvizo.m.addons.impl.loading_screen.database.Process;
import co.syvizo.m.addons.impl.loading_screen.database.ProcessDao;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.addons.impl.loading_screen.database.ShortcutDao;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.SemperShortcut;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.application.database.dao.DaoManager;
import co.syvizo.m.migration.MigrationStep;
import co.syvizo.m.migration.OnMigrationFinishListener;

import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class LoadingScreenTransferMigration extends MigrationBase {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenTransferMigration.class);

    /**
     * Both fields are set by doExecuteMigration before the task starts, and TransferTask reads
     * them later, so they must be assigned before execute is called.
     */
    private Context context;
    private OnMigrationFinishListener listener;

    /**
     * NOT_ON_FRESH_INSTALL makes requiresExecute return false on a fresh install.
     */
    public LoadingScreenTransferMigration() {
        super(MigrationBase.ExecutionBehaviour.NOT_ON_FRESH_INSTALL);
    }

    @Override
    protected void doExecuteMigration(Context context, OnMigrationFinishListener onFinish) {
        this.context = context;
        this.listener = onFinish;
        LOG.d("Start migration for LoadingScreenTransfer!");

        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        TransferTask transferTask = new TransferTask();
        transferTask.execute();
    }

    private class TransferTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                migrate();

                LoadingScreenVariantFactory.getInstance(context).getActiveVariant().startVariant();

                return true;

            } catch (Exception e) {
                ExceptionHandler.logAndSendException(e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if(success) {
                LoadingScreenVariantFactory.getInstance(context).getActiveVariant().startVariant();

                listener.onSuccess(MigrationStep.LOADING_SCREEN_TRANSFER);
            } else {
                listener.onFail(MigrationStep.LOADING_SCREEN_TRANSFER, new Exception("LoadingScreenTransferMigration failed."));
            }

        }

        /**
         * Picks the transfer by the active variant. Only SHORTCUTS and PROCESS_MONITORING move
         * data; any other variant transfers nothing and returns false, and doInBackground still
         * returns true in that case.
         */
        private boolean migrate() throws SQLException {
            LoadingScreenVariants variant = LoadingScreenVariantFactory.getInstance(context).getActiveVariant().getIdentifier();
            switch (variant) {
                case SHORTCUTS:
                    transferItemsForShortcuts();
                    return true;
                case PROCESS_MONITORING:
                    transferItemsForProcessMonitoring();
                    return true;
            }

            return false;
        }

        /**
         * For each old active item, resolves its Launcher and creates a Shortcut for it; items
         * without a launcher are logged and skipped.
         */
        private void transferItemsForShortcuts() throws SQLException {
            LOG.fCall("transferItemsForShortcuts");
            List<LoadingScreenItem> activeItems = queryForOldActiveLoadingScreenItems();

            for(LoadingScreenItem oldActiveItem: activeItems) {
                LOG.d("Transfer old item: " + oldActiveItem.getPackageName() + "; " + oldActiveItem.getClassName());
                Launcher launcher = tryFindLauncherforLoadingScreenitem(oldActiveItem);

                if(launcher != null) {
                    Shortcut shortcutDb = ShortcutDao.tryFindBy(launcher);

                    // Only when no Shortcut row exists for this launcher: build one, call
                    // SemperShortcut.tryRemove with it, store the row, then install it. Two items
                    // that resolve to the same launcher therefore yield a single shortcut.
                    if(shortcutDb == null) {
                        Shortcut shortcut = new Shortcut(launcher);
                        SemperShortcut.tryRemove(context, shortcut);

                        ShortcutDao.base().create(shortcut);
                        shortcut.install(context);
                        LOG.i("Shortcut successfully transfered from Item! Launcher:" + oldActiveItem.getPackageName() + "; " + oldActiveItem.getClassName());
                    } else {
                        LOG.i("Shortcut already found for item: " + oldActiveItem + ". Skip!");
                    }

                } else {
                    LOG.e("Found LoadingScreenItem which doesn't have an applicable Launcher, skip shortcut-tranfser.");
                }
            }
        }

        /**
         * Returns null when no launcher matches, which both callers treat as "skip this item".
         */
        private Launcher tryFindLauncherforLoadingScreenitem(LoadingScreenItem oldActiveItem) {

            LOG.d("TryFind launcher for " + oldActiveItem);
            Launcher launcher;
            String className = oldActiveItem.getClassName();

            // A null or empty class name means the item named only a package, so the best launcher
            // of that package is chosen. With a class name, only an exact package and class match
            // is used.
            if (className == null || className.isEmpty()) {
                LOG.d("tryFind implicit launcher");
                launcher = Launcher.tryFindBestLauncherBy(oldActiveItem.getPackageName());
            } else {
                LOG.d("tryFind explicit launcher");
                launcher = LauncherDao.tryFind(oldActiveItem.getPackageName(), oldActiveItem.getClassName());
            }

            LOG.i("Found launcher for " + oldActiveItem + " Launcher: " + launcher);
            return launcher;
        }

        /**
         * Same loop as the shortcut transfer, but creates one Process per App of the resolved
         * launcher.
         */
        private void transferItemsForProcessMonitoring() throws SQLException {
            LOG.fCall("transferItemsForProcessMonitoring");
            List<LoadingScreenItem> activeItems = queryForOldActiveLoadingScreenItems();

            for(LoadingScreenItem oldActiveItem: activeItems) {
                LOG.d("Transfer old item: " + oldActiveItem.getPackageName() + "; " + oldActiveItem.getClassName());
                Launcher launcher = tryFindLauncherforLoadingScreenitem(oldActiveItem);

                if(launcher != null) {
                    App app = launcher.getApp();
                    Process process = new Process(app);
                    // Deduplicates by App, not by launcher: two items for different launchers of
                    // one app give one Process, and the second is logged as already found.
                    Process dbProcess = ProcessDao.tryFindBy(app);

                    if(dbProcess == null) {
                        // New processes are stored with isEnabled set to true.
                        process.setIsEnabled(true);

                        ProcessDao.base().create(process);
                        LOG.i("Process successfully transfered from Item! Launcher:" + oldActiveItem.getPackageName() + "; " + oldActiveItem.getClassName());
                    } else {
                        LOG.i("Process already found for item: " + oldActiveItem + ". Skip!");
                    }

                } else {
                    LOG.e("Found LoadingScreenItem which doesn't have an applicable Launcher, skip shortcut-tranfser.");
                }
            }
        }

        /**
         * Returns old items where isActivated is true and isDeleted is false; an empty list makes
         * both transfer loops do nothing.
         */
        private List<LoadingScreenItem> queryForOldActiveLoadingScreenItems() throws SQLException {
            QueryBuilder<LoadingScreenItem, Integer> loadingScreenItemQueryBuilder = DaoManager.getPreAppItemDao().queryBuilder();
            loadingScreenItemQueryBuilder.where().eq("isActivated", true).and().eq("isDeleted", false);
            return loadingScreenItemQueryBuilder.query();
        }
    }
}
