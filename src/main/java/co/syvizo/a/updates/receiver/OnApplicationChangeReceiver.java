/*
 * Handles package broadcasts that carry a data string, first initialising the application in
 * background mode and logging an analytics event. The data string is matched against this app's
 * package name. A component change of this app is only logged, and any other broadcast naming this
 * app restarts loading screens, may show a shortcut trouble notification, and re-enables the
 * notification scheduler. For other packages, removals flagged as part of a replace are ignored,
 * and any other change refreshes loading screens once migrations reach the latest version.
 */
package co.syvizo.a.updates.receiver;

import android.content.Context;
import android.content.Intent;

import co.syvizo.a.application.ApplicationInitHelper;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiver;
import co.syvizo.a.comm.broadcast.UybBroadcastReceiverIdent;
import co.syvizo.a.exceptions.NullContextException;
import co.syvizo.a.exceptions.tools.ExceptionHandler;
import co.syvizo.a.log.LLogImpl;
import co.syvizo.a.log.loggers.LLog;
import co.syvizo.a.notification.ScheduleNotificationReceiver;
import co.syvizo.a.updates.events.ReceiverDetectedAppUpdateEvent;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.addons.impl.loading_screen.database.ShortcutDao;
import co.syvizo.m.addons.impl.loading_screen.notification.ShortcutIssueNotification;
import co.syvizo.m.addons.impl.loading_screen.receiver.LoadingScreenStartReceiver;
import co.syvizo.m.addons.impl.loading_screen.updates.LoadingScreenUpdateService;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariantFactory;
import co.syvizo.m.addons.impl.loading_screen.variant.LoadingScreenVariants;
import co.syvizo.m.analytics.unified.UnifiedAnalytics;
import co.syvizo.m.boarding.bubbles.utils.BubblesPreferenceWrapper;
import co.syvizo.m.database.dao.AddOnPropertyDao;
import co.syvizo.m.migration.MigrationStep;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class OnApplicationChangeReceiver extends UybBroadcastReceiver {

    private static final LLog LOG = LLogImpl.getLogger(OnApplicationChangeReceiver.class);

    // Dynamically per update
    private String packageName;
    /**
     * Both fields are per-call state written in onReceive before the helpers read them.
     * packageName must be set before isSemperChange and isSemperUpdate, and migrationDone before
     * handleApplicationChange.
     */
    private boolean migrationDone;

    public OnApplicationChangeReceiver() {
        super(UybBroadcastReceiverIdent.APP_CHANGED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            ExceptionHandler.logAndSendException(new NullContextException(OnApplicationChangeReceiver.class));
        } else if (intent != null && intent.getDataString() != null) {
            ApplicationInitHelper.initApplication(context.getApplicationContext(), ApplicationInitHelper.CallOrigin.Background);
            UnifiedAnalytics.getInitializedInstance(context.getApplicationContext()).handle(new ReceiverDetectedAppUpdateEvent(intent, context));

            packageName = context.getPackageName();

            // This is tested first because a component change also names this package and would
            // otherwise take the update path.
            final boolean isSemperChange = isSemperChange(intent);

            if(isSemperChange) {
                LOG.i("Semper has changed something (component i.e.)");
            } else {

                boolean isSemperUpdate = isSemperUpdate(intent);

                // Computed even when isSemperUpdate is true, but consulted only for other
                // packages. On a replace, the removal with EXTRA_REPLACING comes before the added
                // and replaced broadcasts, so only those later ones lead to a refresh.
                boolean isReplaceFollowUp = isPackageReplacedFollowUpBroadcast(intent);

                // Only an exact match between the stored migration version and the highest known
                // step enables the refresh in handleApplicationChange.
                migrationDone = ProxyPreferences.getCurrentMigrationVersion(context) == MigrationStep.getMaxVersion();

                if(isSemperUpdate) {
                    handleSemperUpdate(context);
                } else if(isReplaceFollowUp) {
                    //IGNORE
                } else {
                    handleApplicationChange(context);
                }
            }
        }
    }

    private boolean isSemperChange(Intent intent) {
        String dataString = intent.getDataString();
        // Matching uses contains, so a package whose name includes this app's name, e.g. this name
        // plus ".extra", also counts as this app.
        return dataString.contains(packageName) && intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED);
    }

    private boolean isSemperUpdate(Intent intent) {
        String dataString = intent.getDataString();
        final boolean isSemperUpdate = dataString.contains(packageName);

        LOG.i("isSemperUpdate: " + isSemperUpdate + " dataString: " + dataString);
        return isSemperUpdate;
    }

    private boolean isPackageReplacedFollowUpBroadcast(Intent intent) {
        // hasExtra checks only that EXTRA_REPLACING is present, not its boolean value.
        return intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && intent.hasExtra(Intent.EXTRA_REPLACING);
    }

    private void handleSemperUpdate(Context context) {
        LOG.d("Our own application got updated. Restart LoadingScreens!");
        // An explicit intent, so the broadcast reaches only LoadingScreenStartReceiver within this
        // app.
        Intent i = new Intent(context, LoadingScreenStartReceiver.class);
        context.sendBroadcast(i);

        showShortcutTroubleNotification(context);

        reEnableNotificationScheduler(context);
    }

    private void reEnableNotificationScheduler(Context context) {
        LOG.i("Re-enable ScheduleNotificationReceiver");
        ScheduleNotificationReceiver.enable(context);
    }

    private void showShortcutTroubleNotification(Context context) {
        if (shouldShowShortcutNotification(context)) {
            LOG.d("Shortcuts active, will show trouble notification!");
            ShortcutIssueNotification.show(context);
        }
    }

    /**
     * Each check returns false early with a log line. Showing requires all of these: the user has
     * not confirmed the shortcuts as OK, the APP add-on is active, the SHORTCUTS variant is
     * active, the bubbles onboarding is finished, and at least one installed shortcut exists.
     */
    private boolean shouldShowShortcutNotification(Context context) {
        if (ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.LOADING_SCREEN_TROUBLE_OK_CLICKED, false)) {
            LOG.d("Won't show LoadingScreenTroubleNotification: User marked Shortcuts as OK ");
            return false ;
        } else {

            boolean addonActive = AddOnPropertyDao.ActivationProperty.isAddOnActive(AddOnIdentifier.APP);
            if (!addonActive) {
                LOG.d("Won't show LoadingScreenTroubleNotification: addon inactive");
                return false;
            } else {

                boolean shortcutActive = LoadingScreenVariantFactory.isActive(LoadingScreenVariants.SHORTCUTS);
                if (!shortcutActive) {
                    LOG.d("Won't show LoadingScreenTroubleNotification: shortcut variant inactive");
                    return false;
                } else {

                    if (BubblesPreferenceWrapper.isBubblesNotFinished(context)) {
                        LOG.d("Won't show LoadingScreenTroubleNotification: bubbles not finished");
                        return false;
                    } else {

                        if (ShortcutDao.queryForInstalled().isEmpty()) {
                            LOG.d("Won't show LoadingScreenTroubleNotification: no shortcuts");
                            return false;
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
    }

    private void handleApplicationChange(Context context) {
        LOG.d("Third party application got installed, updated or removed!");

        // Until migrations are complete, changes to other packages start no refresh, and nothing
        // here records the skipped change.
        if (migrationDone) {
            LoadingScreenUpdateService.update(context);
        }
    }
}
