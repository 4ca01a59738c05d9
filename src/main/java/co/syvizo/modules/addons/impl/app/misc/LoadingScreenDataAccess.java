/*
 * Sits between the installed launcher activities, the pre-app database and the home screen
 * shortcuts. getApplicationInfos lists launchable activities of other packages, marks each one
 * active from the database, sorts the list by label and caches it. handleNewApplicationList takes
 * the user's edited list and compares it with the database's active entries to find newly
 * activated and deactivated apps. It then swaps or restores their shortcuts through a single
 * ShortcutReplacer and finally saves the activated set.
 */
package co.syvizo.modules.addons.impl.app.misc;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import co.syvizo.database.dao.PreAppItemDao;
import co.syvizo.database.model.PreAppItem;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.modules.addons.impl.app.misc.database.LoadingScreenAppInformation;
import co.syvizo.modules.addons.impl.app.misc.shortcuts.ShortcutImageCreator;
import co.syvizo.modules.addons.impl.app.misc.shortcuts.ShortcutReplacer;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.addons.impl.loading_screen.misc.AppLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadingScreenDataAccess {

    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenDataAccess.class);

    private final Context context;
    private final ShortcutReplacer replacer;
    private List<SemperApplicationInfo> semperApplicationInfos;

    public LoadingScreenDataAccess(Context context) {
        // The application context is kept, so this object can outlive an Activity without holding
        // on to it.
        this.context = context.getApplicationContext();
        this.replacer = new ShortcutReplacer(this.context);
    }
    /**
     * If the query fails, the exception is reported and an empty list is returned, so callers
     * never get null.
     */
    public List<PreAppItem> getDatabaseItems() {
        List<PreAppItem> list;
        try {
            list = PreAppItemDao.queryForAll();
        } catch (Exception e) {
            ExceptionHandler.logAndSendException(e);
            list = new ArrayList<>();
        }
        return list;
    }

    public List<SemperApplicationInfo> getApplicationInfos() {
        final List<SemperApplicationInfo> semperApplicationInfos;
        // Only a non-empty cache is reused. An empty result is rebuilt on every call.
        if (this.semperApplicationInfos != null && ! this.semperApplicationInfos.isEmpty()) {
            semperApplicationInfos = this.semperApplicationInfos;
        } else {
            semperApplicationInfos = new ArrayList<>();
            final List<ActivityInfo> activities = getLauncherActivityInfo();
            final PackageManager pManager = context.getPackageManager();

            for (ActivityInfo activityInfo : activities) {
                final SemperApplicationInfo item = new SemperApplicationInfo(pManager, activityInfo);
                item.setPreAppActive(isPreAppActive(item));
                semperApplicationInfos.add(item);
            }
            // Sorted by label, ignoring case, through SemperApplicationInfo.compareTo.
            Collections.sort(semperApplicationInfos);
            this.semperApplicationInfos = semperApplicationInfos;
        }
        return semperApplicationInfos;
    }

    public boolean isPreAppActive(LoadingScreenAppInformation item) {
        return PreAppItemDao.isActive(item.getPackageName(), item.getClassName());
    }

    private List<ActivityInfo> getLauncherActivityInfo(){
        // Activities of this app's own package are left out of the list.
        String uybPackageName = context.getApplicationContext().getPackageName();

        final List<ActivityInfo> activityInfos = new ArrayList<>();
        List<ResolveInfo> packageInfos = AppLoader.loadLauncherActivities(context);
        for (ResolveInfo packInfo : packageInfos) {
            if (false == packInfo.activityInfo.packageName.equals(uybPackageName))
            {
                activityInfos.add(packInfo.activityInfo);
            }
        }
        return activityInfos;
    }

    public void handleNewApplicationList(List<SemperApplicationInfo> newList) {
        PackageManager pm = context.getPackageManager();
        ShortcutImageCreator creator = new ShortcutImageCreator(context);

        // Both differences are worked out before saveApplicationsToDB runs, because they compare
        // against the database's current active entries. Saving first would make both lists empty.
        final List<SemperApplicationInfo> newItems = getAddedItems(newList);
        final List<LoadingScreenAppInformation> removedItems = getRemovedItems(newList);

        // create shortcuts
        createNewShortcuts(newItems);
        removeOldShortcuts(pm, creator, removedItems);

        saveApplicationsToDB(newList);
    }

    private List<SemperApplicationInfo> getAddedItems(List<SemperApplicationInfo> newList) {
        final List<SemperApplicationInfo> addedItems = new ArrayList<>();
        // find added items
        for (SemperApplicationInfo info : newList) {
            // Added means checked in the new list while the database still marks it inactive.
            if (info.isActivated() && false == isPreAppActive(info))
            {
                // newly activated
                // add to added list
                addedItems.add(info);
            }
        }
        return addedItems;
    }

    private List<LoadingScreenAppInformation> getRemovedItems(List<SemperApplicationInfo> newList) {
        final List<LoadingScreenAppInformation> removed = new ArrayList<>();
        // find removed items
        for (LoadingScreenAppInformation dbItem : PreAppItemDao.queryForActive())
        {
            // find in list
            if (false == isDbItemInNewListAndActive(newList, dbItem)) {
                // was not found (deleted) or it is not active anymore
                removed.add(dbItem);
            }
        }
        return removed;
    }

    private void removeOldShortcuts(PackageManager pm, ShortcutImageCreator creator, List<LoadingScreenAppInformation> removedItems) {
        for (LoadingScreenAppInformation removedInfo : removedItems) {
            LOG.d("Shortcut should be removed: " + removedInfo.toString());

            // Resolved again from the installed launcher activities. The result is null if the
            // activity is no longer installed.
            final SemperApplicationInfo toRemove = getApplicationInfo(pm, removedInfo);
            if (toRemove != null)
            {
                final Bitmap originalImage = creator.getAppImage(toRemove);
                // With the app's own image, the original shortcut is restored. Without an image,
                // or if the app is gone, the replacement shortcut is only removed.
                if (originalImage != null) {
                    // restore shortcut with original image
                    replacer.tryRestoreOriginalShortcut(removedInfo, originalImage);
                } else {
                    replacer.tryRemoveUybShortcut(removedInfo);
                }
            } else {
                LOG.w("Was not able to find application info for " + removedInfo.getAppName() + ". Therefore could not restore old shortcut!");
                replacer.tryRemoveUybShortcut(removedInfo);
            }
        }
    }

    private SemperApplicationInfo getApplicationInfo(PackageManager pm, LoadingScreenAppInformation toFind) {
        SemperApplicationInfo info;
        // The launcher activities are queried anew for every item looked up, with a match needing
        // both package and class name.
        List<ResolveInfo> packageInfos = AppLoader.loadLauncherActivities(context);
        for (ResolveInfo packInfo : packageInfos) {
            if (packInfo.activityInfo.packageName.equals(toFind.getPackageName()) && packInfo.activityInfo.name.equals(toFind.getClassName()))
            {

                info = new SemperApplicationInfo(pm, packInfo.activityInfo);
                return info;
            }
        }
        return null;
    }

    private void createNewShortcuts(List<SemperApplicationInfo> newItems) {
        for (SemperApplicationInfo newInfo : newItems) {
            LOG.d("New item for shortcut: " + newInfo.toString());

            replacer.tryReplace3rdPartyShortcut(newInfo);
        }
    }

    private static boolean isDbItemInNewListAndActive(List<SemperApplicationInfo> newList, LoadingScreenAppInformation activeDbItem) {
        for (SemperApplicationInfo info : newList)
        {
            // Matched by package and class name, so each activity of a package is judged by its own
            // entry.
            if (info.getPackageName().equals(activeDbItem.getPackageName()) && info.getClassName().equals(activeDbItem.getClassName())) {
                LOG.v("isDbItemInNewListAndActive: found item. Is active: " + info.isActivated());
                LOG.v("Item: " + info.toString());

                // item was found
                // return if it is active
                return info.isActivated();
            }
        }
        // An entry missing from the new list counts as active, so it is not treated as removed and
        // its shortcut is left alone.
        LOG.e("Can't find pre App DB item in newList. Did you forget to run an update in forehand?? The package could have changed. Will ignore shortcut.");
        // was not found
        return true;
    }

    /**
     * Only activated items are passed on, each converted with the UYB_BRAND image type. The DAO's
     * updateSelectedItems receives just that selected set.
     */
    private void saveApplicationsToDB(List<SemperApplicationInfo> allItems) {
        LOG.v("Start storing items into db!");
        List<PreAppItem> selectedItems = new ArrayList<PreAppItem>();
        for (SemperApplicationInfo item : allItems) {
            if (item.isActivated()) {
                LOG.v("Storing " + item.toString() + " into db!");
                selectedItems.add(item.toPreAppItem());
            }
        }
        PreAppItemDao.updateSelectedItems(selectedItems);
    }
}
