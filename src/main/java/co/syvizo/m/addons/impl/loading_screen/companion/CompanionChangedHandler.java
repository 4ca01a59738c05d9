/*
 * Reacts to package broadcast intents for companion apps. isCompanionChange lets a caller filter
 * intents by their data string, and handleChange classifies the action in a fixed order: fresh
 * install, replace, removal with data removed, data cleared, component change. An install wakes
 * the companion and, if the user may own the add-on, marks it installed, shows a notification and
 * opens a three-screen activity stack. An uninstall deletes that package's alias and shortcut
 * rows, marks the add-on uninstalled once no alias is left, and may notify. An update asks the
 * companion for its app list. Every handler takes the package name from
 * extractChildPackageFromDataString.
 */
package co.syvizo.m.addons.impl.loading_screen.companion;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.TaskStackBuilder;

import co.syvizo.m.addons.activities.AddOnDetailsActivity;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.events.UpdateAddOnViewsEvent;
import co.syvizo.m.addons.impl.loading_screen.ConstantsLoadingScreens;
import co.syvizo.m.addons.impl.loading_screen.app2app.App2AppSender;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessage;
import co.syvizo.m.addons.impl.loading_screen.app2app.message.App2AppMessageType;
import co.syvizo.m.addons.impl.loading_screen.database.dao.ChildAppAliasDao;
import co.syvizo.m.addons.impl.loading_screen.database.dao.CompanionShortcutDao;
import co.syvizo.m.addons.impl.loading_screen.ui.LoadingScreenAppSelectionActivity;
import co.syvizo.m.application.intents.simple.FragmentIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.home.activities.WelcomeActivity;
import co.syvizo.m.payment.PaymentFeature;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.tutorial.activities.FeatureLsAppSelectionActivity;

/**
 * Handles changes to the companion app on the device.
 * 1. Install   -> Alias is woken up, install notification is shown.
 * 2. Uninstall -> Check last companion package uninstalled? -> yes -> uninstall add on
 * 3. Update    -> App list is requested from the companion.
 */
public class CompanionChangedHandler {

    /**
     * Matches package intents whose data names a co.syvizo package.
     */
    private static final LLog LOG = LLogImpl.getLogger(CompanionChangedHandler.class, true);

    private final Context context;

    public CompanionChangedHandler(Context context) {
        this.context = context;
    }

    /**
     * Runs after rows are removed, so it sees the state after deletion. If no alias row remains
     * for any companion, the add-on is marked uninstalled.
     */
    private void checkAddOnInstallState() {
        if (!ChildAppAliasDao.isAnyAvailable()) {
            LOG.i("Last companion uninstalled, will disable addon!");
            AddOnIdentifier.LOAD.setUninstalled();
        }
    }

    /**
     * Package intents carry data like "package:co.syvizo.alias3", which yields
     * "co.syvizo.alias3". Returns "" when the prefix is absent.
     */
    private String extractChildPackageFromDataString(@NonNull String dataString) {
        String packageName = "";

        // indexOf finds the first occurrence, and everything from there to the end of the string
        // is kept. Without the prefix, the empty result is passed on unchanged to the wakeup,
        // removal or send call.
        int indexOfUyb = dataString.indexOf("co.syvizo");
        if (indexOfUyb >= 0) {
            packageName = dataString.substring(indexOfUyb, dataString.length());
            LOG.d("Extract packageName for child: " + packageName);
        }

        return packageName;
    }

    private void handleInstall(@NonNull Intent intent) {
        LOG.i("Child app install!");
        CompanionChangedEvent.sendInstall();

        // The wakeup is sent before the permission check, so it happens even when the user is not
        // allowed to own the add-on.
        wakeUpAliasChildApp(extractChildPackageFromDataString(intent.getDataString()));

        if (PaymentFeature.ADDON_LOADING_SCREEN.isUserPermittedToOwn()) {
            AddOnIdentifier.LOAD.setInstalled();

            new CompanionInstallStateNotificationManager(context).notifyInstall();

            UpdateAddOnViewsEvent.raise();

            // The home screen is the root of the stack that is built below; these flags apply to
            // that root intent.
            Intent homeIntent = WelcomeActivity.getIntent(context, FragmentIdentifier.AddOns);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent addOnDetailsIntent = AddOnDetailsActivity.createIntent(context, AddOnIdentifier.LOAD);

            Intent appSelectIntent;
            // The tutorial flag decides the top screen: once the tutorial has been seen, the plain
            // selection screen opens; until then, the tutorial variant opens.
            if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_LOADINGSCREEN_APP_SELECT_TUTORIAL_SEEN, false)) {
                appSelectIntent = LoadingScreenAppSelectionActivity.createIntent(context);
            } else {
                appSelectIntent = FeatureLsAppSelectionActivity.createIntent(context);
            }

            // The order of addNextIntent defines the back stack: selection is shown on top, Back
            // goes to add-on details, then to home.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(homeIntent);
            stackBuilder.addNextIntent(addOnDetailsIntent);
            stackBuilder.addNextIntent(appSelectIntent);
            stackBuilder.startActivities();

        }
    }

    private void handleUninstall(@NonNull Intent intent) {
        LOG.w("Child app uninstall!");
        CompanionChangedEvent.sendUninstall();

        String childPackageName = extractChildPackageFromDataString(intent.getDataString());

        // Both tables are purged before checkAddOnInstallState, because that check counts the
        // remaining alias rows and must not see the removed package.
        removeAliasesFor(childPackageName);
        removeShortcutsFor(childPackageName);
        checkAddOnInstallState();

        this.showCompanionUninstalled(childPackageName);

        UpdateAddOnViewsEvent.raise();
    }

    private void handleUpdate(@NonNull Intent intent) {
        LOG.i("Child app update!");
        CompanionChangedEvent.sendUpdate();
        String packageName = extractChildPackageFromDataString(intent.getDataString());
        // The request has no content; only its type tells the companion to send back its app list.
        App2AppMessage message = new App2AppMessage(App2AppMessageType.APP_LIST_REQUEST);
        new App2AppSender(context).send(message, packageName);
    }

    private boolean isChange(Intent intent) {
        return intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED);
    }

    private boolean isDataRemoved(Intent intent) {
        return intent.getAction().equals(Intent.ACTION_PACKAGE_DATA_CLEARED);
    }

    private boolean isInstall(@NonNull Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // Only the presence of the extra is checked, not its value. The add broadcast sent
            // during an update carries EXTRA_REPLACING, so updates are not treated as installs
            // here and are handled through ACTION_PACKAGE_REPLACED instead.
            return !intent.hasExtra(Intent.EXTRA_REPLACING);
        } else {
            return false;
        }
    }

    private boolean isUninstall(Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // Only removals with EXTRA_DATA_REMOVED set to true count as uninstall; other removals
            // match nothing here.
            return intent.getBooleanExtra(Intent.EXTRA_DATA_REMOVED, false);
        } else {
            return false;
        }
    }

    private boolean isUpdate(Intent intent) {
        // ACTION_PACKAGE_REPLACED arrives once an update has finished, which is when the companion
        // can answer the app list request.
        return intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED);
    }

    private void removeAliasesFor(String childPackageName) {
        LOG.d("Will remove alias entries for package: " + childPackageName + ". Current count : " + ChildAppAliasDao.count());
        ChildAppAliasDao.removeAllForPackage(childPackageName);
        LOG.d("Alias entries removed. New count : " + ChildAppAliasDao.count());
    }

    private void removeShortcutsFor(String childPackageName) {
        LOG.d("Will remove shortcut entries for package: " + childPackageName + ". Current count : " + CompanionShortcutDao.count());
        CompanionShortcutDao.removeAllForPackage(childPackageName);
        LOG.d("Shortcut entries removed. New count : " + CompanionShortcutDao.count());
    }

    /**
     * Returns true when more than COMPANION_UNINSTALLED_NOTIFICATION_GAP ms have passed since the
     * stored time. With the default 0, the difference equals the current epoch time, so the
     * notification is due unless the gap is larger than that.
     */
    private boolean shouldShowCompanionUninstalledDialog() {
        final long now = System.currentTimeMillis();
        final long shownAt = ProxyPreferences.getPreferenceLong(APP_PREFERENCE.LOADING_SCREEN_COMPANION_UNINSTALL_DIALOG_SHOWN, 0L);

        boolean shouldCheckShown = now - shownAt > ConstantsLoadingScreens.COMPANION_UNINSTALLED_NOTIFICATION_GAP;

        LOG.v("shouldShowCompanionUninstalledDialog == " + shouldCheckShown);
        LOG.v("now - shownAt == " + (now - shownAt));

        return shouldCheckShown;
    }

    /**
     * @param childPackageName Must not be null
     */
    private void showCompanionUninstalled(String childPackageName) {
        LOG.v("showCompanionUninstalled");

        // The notification is suppressed within the gap, but the row removal and add-on state
        // change above have already happened.
        if (shouldShowCompanionUninstalledDialog()) {
            new CompanionInstallStateNotificationManager(context).notifyUninstall(childPackageName);
        } else {
            LOG.i("Won't show companion uninstalled notification, was forced by user via addon.");
        }

    }


    private void wakeUpAliasChildApp(@NonNull String childPackageName) {
        LOG.v("wakeUpAliasChildApp: " + childPackageName);
        App2AppSender app2AppSender = new App2AppSender(context);
        app2AppSender.sendWakeup(childPackageName);
    }

    /**
     * The checks run in order and the first match wins. Intents matching none, such as a removal
     * without EXTRA_DATA_REMOVED, are ignored. The package is not filtered here, so a caller must
     * apply isCompanionChange itself.
     */
    public void handleChange(@NonNull Intent intent) {
        LOG.v("handleChange: " + intent);

        if (isInstall(intent)) {
            this.handleInstall(intent);
        } else if (isUpdate(intent)) {
            this.handleUpdate(intent);
        } else if (isUninstall(intent)) {
            this.handleUninstall(intent);
        } else if (isDataRemoved(intent)) {
            LOG.i("Child app data removed!");
        } else if (isChange(intent)) {
            LOG.i("Child app change! ");
        }
    }

    public boolean isCompanionChange(@NonNull Intent intent) {
        String dataString = intent.getDataString();
        // String.matches must match the whole string: any prefix, then "co.syvizo.", then at least
        // one character. So "package:co.syvizo.alias3" matches and "package:co.syvizo" does not.
        boolean isCompanion = dataString.matches(DATA_STRING_REG_EX);
        LOG.i("isCompanionChange: " + isCompanion);
        return isCompanion;
    }

    private static final String DATA_STRING_REG_EX = ".*co\\.syvizo\\..+";


}
