/*
 * Keeps stored pre-app entries and their branded shortcuts in step with what is actually
 * installed. A target is classified by scanning the installed launcher entries from
 * LoadingScreenDataAccess. A package and class match means up to date, a package-only match means
 * the launcher class changed, and no match means uninstalled. needsUpdate produces one Update per
 * active PreAppItem, and update then acts on each one. It does nothing for an up-to-date entry.
 * For an uninstalled app it removes the branded shortcut and disables the row. For a changed
 * launcher it rewrites the row and swaps the shortcut, but only when the package has exactly one
 * launcher entry; otherwise the entry is handled like an uninstalled app.
 */
package co.syvizo.modules.addons.impl.app.misc.shortcuts;

import android.content.Context;

import co.syvizo.database.dao.PreAppItemDao;
import co.syvizo.database.model.PreAppItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.addons.impl.app.misc.LoadingScreenDataAccess;
import co.syvizo.modules.addons.impl.app.misc.SemperApplicationInfo;
import co.syvizo.modules.addons.impl.app.misc.database.LoadingScreenAppInformation;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Replace SemperApplicationInfo within DB and their shortcuts when needed
 */
public class ShortcutUpdater {

    private static final LLog LOG = LLogImpl.getLogger(ShortcutUpdater.class);

    private final ShortcutReplacer replacer;
    private final Context context;

    public ShortcutUpdater(Context context) {
        // Only the application context is kept, so neither this object nor its ShortcutReplacer
        // holds a reference to a short-lived activity context.
        this.context = context.getApplicationContext();
        replacer = new ShortcutReplacer(this.context);
    }

    /**
     * The installed launcher list is read fresh on every call, so the status reflects the current
     * install state.
     */
    public UpdateStatus checkForUpdate(String packageName, String className) {
        final LoadingScreenDataAccess access = new LoadingScreenDataAccess(context);
        return getUpdateStatus(access.getApplicationInfos(), packageName, className);
    }

    public void update(List<Update> updates) {
        for (Update update: updates) {
            update(update.getApp(), update.getType());
        }
    }

    /**
     * Acts on a status computed earlier by checkForUpdate or needsUpdate; UP_TO_DATE only logs.
     */
    public void update(LoadingScreenAppInformation item, UpdateStatus status) {

        switch (status) {
            case UP_TO_DATE:
                LOG.d("Nothing to update");
                break;
            case UNINSTALLED:
                LOG.d("removeShortcutsFromUninstalledApp");
                removeShortcutsFromUninstalledApp(item);
                break;
            case LAUNCHER_CHANGED:
                LOG.d("updateItemForNewLauncher");
                updateItemForNewLauncher(item);
                break;
            default:
                LOG.w("Can't update app, update-type is missing! Type:" + status.name());
                break;
        }
    }

    private void updateItemForNewLauncher(LoadingScreenAppInformation item) {
        final List<SemperApplicationInfo> possibleNewLaunchers = findAppsWithSamePackage(item);

        // If the rewrite fails, the user gets a toast, and the branded shortcut is removed and the
        // row disabled, exactly as for an uninstalled app.
        if (!updateDBAndShortcut(item, possibleNewLaunchers)) {
            ToastCreator.showLongToast(context, "Update of LoadingScreenApp failed! Removing shortcut!");
            removeShortcutsFromUninstalledApp(item);
        } else {
            ToastCreator.showLongToast(context, "LoadingScreenApp updated! Will now replace old icon!");
        }

    }

    private void removeShortcutsFromUninstalledApp(LoadingScreenAppInformation app) {
        replacer.tryRemoveUybShortcut(app);
        PreAppItemDao.disable(app);
    }


    /**
     * Get the update status of every active PreAppItem, to find those made "outdated" by an app-update
     */
    public static List<Update> needsUpdate(Context context) {
        // Every active item gets an entry, including up-to-date ones, so callers receive a full
        // status list; update ignores the up-to-date entries.
        List<Update> updates = new ArrayList<>();

        Context ctx = context.getApplicationContext();
        LoadingScreenDataAccess dataAccess = new LoadingScreenDataAccess(ctx);
        final List<SemperApplicationInfo> installedLaunchers = dataAccess.getApplicationInfos();
        final List<PreAppItem> activeDbItems = PreAppItemDao.queryForActive();

        for (PreAppItem preAppItem : activeDbItems) {
            final UpdateStatus status = getUpdateStatus(installedLaunchers, preAppItem.getPackageName(), preAppItem.getClassName());
            final Update update = new Update(preAppItem, status);
            updates.add(update);
        }

        return updates;
    }

    /**
     * Example: installed entries (p,A) and (p,B), queried for (p,B). The first entry sets
     * LAUNCHER_CHANGED, and the second matches the class and returns UP_TO_DATE at once. A query
     * for (p,C) ends as LAUNCHER_CHANGED, and one for (q,A) stays UNINSTALLED.
     */
    private static UpdateStatus getUpdateStatus(List<SemperApplicationInfo> installedLaunchers, String packageName, String className) {
        LOG.i("Checking update status for: " + className + " in package: " + packageName);
        UpdateStatus updateStatus = UpdateStatus.UNINSTALLED;

        for (SemperApplicationInfo info : installedLaunchers) {
            if (info.getPackageName().equals(packageName)) {
                updateStatus = UpdateStatus.LAUNCHER_CHANGED;
                LOG.i("Found package! App is still installed.");
                if (info.getClassName().equals(className)) {
                    LOG.i("Found launcher-class, too! App is up-tp-date.");
                    updateStatus = UpdateStatus.UP_TO_DATE;
                    return updateStatus;
                }
            }

        }

        LOG.i("Couldn't found application, this application seems to be uninstalled!");
        return updateStatus;
    }

    /**
     * Collects every installed launcher entry that shares the item's package, whatever its class.
     * The size of this list decides in updateDBAndShortcut whether the row can be rewritten.
     */
    private List<SemperApplicationInfo> findAppsWithSamePackage(LoadingScreenAppInformation item) {
        final LoadingScreenDataAccess access = new LoadingScreenDataAccess(context);
        final List<SemperApplicationInfo> allLaunchers = access.getApplicationInfos();

        final List<SemperApplicationInfo> appsWithSamePackage = new ArrayList<>();

        for (SemperApplicationInfo info : allLaunchers) {
            if (info.getPackageName().equals(item.getPackageName())) {
                appsWithSamePackage.add(info);
            }
        }

        return appsWithSamePackage;
    }

    /**
     * Try to update PreAppItem and matching shortcuts (replace old image)
     */
    private boolean updateDBAndShortcut(LoadingScreenAppInformation item, List<SemperApplicationInfo> possibleNewLaunchers) {
        // With exactly one candidate the new launcher is unambiguous. Several candidates are
        // handed to handleItemUpdateWithMultiplePossibleLaunchers, and none leads to a failure
        // report.
        if (possibleNewLaunchers.size() == 1) {
            final SemperApplicationInfo newLauncher = possibleNewLaunchers.get(0);
            // The row is looked up by the item's old package and class, before either value is
            // changed.
            final PreAppItem dbItem = PreAppItemDao.tryFind(item.getPackageName(), item.getClassName());

            if (null == dbItem) {
                ExceptionHandler.logAndSendException(new IllegalStateException("Could not update shortcut, item was not found in db: " + item.getAppName()));
            } else {
                dbItem.setPackageName(newLauncher.getPackageName());
                dbItem.setClassName(newLauncher.getClassName());
                PreAppItemDao.update(dbItem);

                // The old shortcut is removed using the item's values, which describe the
                // installed shortcut's intent. Then a shortcut is added for the new launcher with
                // a freshly branded icon.
                replacer.tryRemoveUybShortcut(item);
                replacer.tryAddUybShortcut(newLauncher);

                return true;
            }
        } else if (possibleNewLaunchers.size() > 1) {
            return handleItemUpdateWithMultiplePossibleLaunchers(item, possibleNewLaunchers);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Can't update preAppItem for app : " + item.getAppName() + "! No similar app found!"));
        }

        return false;
    }

    private boolean handleItemUpdateWithMultiplePossibleLaunchers(LoadingScreenAppInformation item, List<SemperApplicationInfo> possibleNewLaunchers) {
        // Several candidate launchers are not handled, the update counts as failed
        return false;
    }

    /**
     * The result of comparing a stored package and class against the installed launcher entries.
     */
    public static enum UpdateStatus {
        UP_TO_DATE, UNINSTALLED, LAUNCHER_CHANGED
    }

    /**
     * App which needs an Update and what to do with it
     */
    public static class Update {
        private UpdateStatus type;
        private LoadingScreenAppInformation app;

        private Update(LoadingScreenAppInformation app, UpdateStatus type) {
            this.type = type;
            this.app = app;
        }

        public UpdateStatus getType() {
            return type;
        }

        public LoadingScreenAppInformation getApp() {
            return app;
        }
    }

}
