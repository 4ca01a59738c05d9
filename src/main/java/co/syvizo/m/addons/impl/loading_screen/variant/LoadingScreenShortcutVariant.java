/*
 * Implements the shortcut-based loading screen variant, where each item is a Shortcut record tied
 * to a Launcher and read through ShortcutDao. Start, stop and refresh only log, so the work is in
 * the data methods. The UI lists come from available and installed shortcuts, UI changes and
 * launches look records up by the displayable's id, and isItemDisabled decides blocking from the
 * installed flag. updateAndConquer uninstalls shortcuts whose launcher is gone or disabled, and
 * the static helpers rebuild or restore shortcuts without needing an instance.
 */
package co.syvizo.m.addons.impl.loading_screen.variant;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.syvizo.m.addons.impl.loading_screen.database.Launcher;
import co.syvizo.m.addons.impl.loading_screen.database.LauncherDao;
import co.syvizo.m.addons.impl.loading_screen.database.Shortcut;
import co.syvizo.m.addons.impl.loading_screen.database.ShortcutDao;
import co.syvizo.m.addons.impl.loading_screen.database.ShortcutInfo;
import co.syvizo.m.addons.impl.loading_screen.exceptions.UiElementNotValidException;
import co.syvizo.m.addons.impl.loading_screen.misc.LaunchUtils;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.OriginalShortcut;
import co.syvizo.m.addons.impl.loading_screen.shortcuts.SemperShortcut;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenUiDisplayable;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;

import java.util.ArrayList;
import java.util.List;

public class LoadingScreenShortcutVariant implements LoadingScreenVariant
{
    private static final LLog LOG = LLogImpl.getLogger(LoadingScreenShortcutVariant.class, true);
    private final Context context;

    public LoadingScreenShortcutVariant(Context context)
    {
        // Keeps the application context rather than the caller's, so the variant, which the
        // factory may cache, does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadingScreenVariants getIdentifier()
    {
        return LoadingScreenVariants.SHORTCUTS;
    }

    @Override
    public void startVariant()
    {
        LOG.v("startVariant");
        // Shortcuts are set and handled by the system. We have nothing to do here.
    }

    @Override
    public void stopVariant()
    {
        LOG.v("stopVariant");
        // Nothing to close! Shortcuts... fire and forget.
    }

    @Override
    public void refresh()
    {
        LOG.v("refresh");
        // Nothing to do here
    }

    @Override
    public boolean isSupportedByDevice()
    {
        // Because this returns true unconditionally, the factory's supported list includes
        // SHORTCUTS on every device.
        return true; // Shortcuts are always supported.
    }

    @Override
    public void updateAndConquer()
    {
        // Shortcuts are self caring. So we will just take care of our shortcuts. Make sure it is not there, if
        // the application/launcher was removed from the phone.
        for (Shortcut shortcut : ShortcutDao.getInstalledShortcuts())
        {
            // A shortcut counts as orphaned when its launcher is flagged deleted or is not
            // enabled; either condition alone triggers the uninstall.
            boolean launcherExists = (shortcut.getLauncher().isDeleted() == false && shortcut.getLauncher().isEnabled());

            if (launcherExists == false)
            {
                LOG.i("Uninstall shortcut (launcher not available anymore): " + shortcut);
                shortcut.uninstall(context);
            }
        }
    }


    @Override
    public void updateElement(LoadingScreenUiDisplayable loadingScreenUiDisplayable, LoadingScreenUiDisplayable.ChangeSource source)
    {
        // The displayable's id is used as the Shortcut primary key; an id with no row is reported
        // through ExceptionHandler instead of thrown, and the change source is not used.
        Shortcut shortcut = ShortcutDao.base().queryForId(loadingScreenUiDisplayable.getId());

        // The UI's enabled flag is passed straight to setInstalled as the wanted installed state.
        if (shortcut != null)
            shortcut.setInstalled(loadingScreenUiDisplayable.isEnabled(), context);
        else
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't update shortcut from Ui with unknown id:" + loadingScreenUiDisplayable));
    }


    @Override
    public List<LoadingScreenUiDisplayable> getElementsForUi()
    {
        // Available shortcuts form the selectable list and installed ones the selected list; both
        // go through the same conversion, so invalid entries are dropped from either.
        return convertShortcutToUiElement(ShortcutDao.getAvailableShortcuts());
    }

    @Override
    public List<LoadingScreenUiDisplayable> getSelectedElementsForUi()
    {
        return convertShortcutToUiElement(ShortcutDao.getInstalledShortcuts());
    }

    @Override
    public boolean isItemDisabled(@NonNull String packageName, @Nullable String className)
    {
        // Without a class name the package alone must identify the shortcut, so the item counts as
        // disabled only when tryActivateItemWith fails; a package with one enabled launcher is
        // activated and not blocked, one with two launchers is blocked.
        if (className == null)
        {
            // Implicit invocation (class is null): Try to activate this item with the package name.
            return tryActivateItemWith(packageName) == false;
        }
        else
        {
            Shortcut shortcut = ShortcutDao.tryFindBy(packageName, className);
            // A missing record blocks just like an uninstalled one, so an activity that never
            // became a shortcut is treated as disabled.
            return (shortcut == null || shortcut.isInstalled() == false);
        }

    }

    @Override
    public void markUsageByShortcut(@NonNull String packageName, @Nullable String className)
    {
        if (className != null)
            ShortcutDao.markUsageFor(packageName, className);
        else
            LOG.w("Don't know which shortcut to mark as used. The old shortcut was implicit (has no manifest/class name).");
    }

    private boolean tryActivateItemWith(String packageName)
    {
        List<Launcher> allLaunchersForThisPackage = LauncherDao.findLaunchersWithPackageName(packageName);
        // The class is only known when exactly one launcher exists for the package; with zero or
        // several, the method cannot choose one and returns false.
        boolean classNameKnown = (allLaunchersForThisPackage.size() == 1);

        if (classNameKnown)
        {
            Launcher greatGrandFather = allLaunchersForThisPackage.get(0);

            // Uses the same enabled and not-deleted test as updateAndConquer, so a shortcut is not
            // activated for a launcher that would be uninstalled again.
            if (greatGrandFather.isEnabled() && greatGrandFather.isDeleted() == false)
            {
                // Side effect of a check: the shortcut for this launcher is activated or created
                // here, so isItemDisabled can change the database.
                ShortcutDao.activateOrCreateShortcutWith(allLaunchersForThisPackage.get(0));
                return true;
            }
        }

        return false;
    }

    @NonNull
    private List<LoadingScreenUiDisplayable> convertShortcutToUiElement(List<Shortcut> listOfShortcuts)
    {
        // The result can be shorter than the input: a null displayable is skipped silently, while
        // an UiElementNotValidException is reported and that shortcut skipped, so one bad record
        // does not fail the whole list.
        List<LoadingScreenUiDisplayable> listToReturn = new ArrayList<LoadingScreenUiDisplayable>();

        for (Shortcut next : listOfShortcuts)
        {
            try {
                LoadingScreenUiDisplayable displayable = next.toDisplayable();
                if (displayable != null)
                    listToReturn.add(displayable);
            } catch (UiElementNotValidException e)
            {
                ExceptionHandler.logAndSendException(e);
            }
        }

        LOG.d("Returning " + listToReturn.size() + " UI-Elements.");
        return listToReturn;
    }

    @Override
    public void startApplication(LoadingScreenUiDisplayable loadingScreenUiDisplayable)
    {
        // Unknown ids and launchers whose activity no longer resolves are both reported rather
        // than thrown, so a failed start returns normally with nothing launched.
        Shortcut shortcut = ShortcutDao.base().queryForId(loadingScreenUiDisplayable.getId());

        if (shortcut != null)
        {
            Launcher greatGrandFather = shortcut.getLauncher();

            // The launch is explicit, using the launcher's package and manifest name, and is
            // attempted only after canActivityBeResolved confirms a matching activity.
            if (LaunchUtils.canActivityBeResolved(context, greatGrandFather.getPackageName(), greatGrandFather.getManifestName()))
                LaunchUtils.startApplicationExplicit(context, greatGrandFather.getPackageName(), greatGrandFather.getManifestName());
            else
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't start shortcut from Ui. Could not resolve: " + loadingScreenUiDisplayable));
        }
        else
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Can't start shortcut from Ui with unknown id:" + loadingScreenUiDisplayable));
    }

    // ########################################
    // #
    // #  Static helper methods for other should be here
    // #
    // ########################################
    public static void recreateAllSemperShortcuts(Context context)
    {
        // For each installed shortcut the old SemperShortcut is removed and a new one created,
        // with markUninstall and markInstall mirroring each step; the final state is written with
        // one update per shortcut.
        for (Shortcut shortcut : ShortcutDao.getInstalledShortcuts())
        {
            SemperShortcut.tryRemove(context, shortcut);
            shortcut.markUninstall();
            SemperShortcut.tryCreate(context, shortcut);
            shortcut.markInstall();
            ShortcutDao.base().update(shortcut);
        }
    }

    @Deprecated
    public static void tryRestoreOriginalShortcut(Context context, ShortcutInfo shortcutInfo)
    {
        // When a record is found, the SemperShortcut is removed and the uninstalled state
        // persisted before the original shortcut is created from that record.
        Shortcut shortcut = ShortcutDao.tryFindBy(shortcutInfo.getPackageName(), shortcutInfo.getManifestName());

        if (shortcut != null)
        {
            SemperShortcut.tryRemove(context, shortcut);
            shortcut.markUninstall();
            ShortcutDao.base().update(shortcut);
            OriginalShortcut.tryCreate(context, shortcut);
        }
        else
        {
            // Without a record nothing can be removed, so only the original shortcut is created,
            // built from the ShortcutInfo itself.
            LOG.e("Can't remove semperfied shortcut from implicit info! Not found in db.");
            OriginalShortcut.tryCreate(context, shortcutInfo);
        }
    }
}
