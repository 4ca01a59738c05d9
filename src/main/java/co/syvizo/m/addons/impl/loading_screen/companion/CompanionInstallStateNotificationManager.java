/*
 * Builds and posts the notifications shown when a companion app is installed or removed, and
 * handles the button taps that come back from the removal notification. The public notify methods
 * first check that notifications are enabled, then build a notification from string resources and
 * post it under a fixed ID; when notifications are blocked they report an exception instead. The
 * removal notification carries two broadcast PendingIntents aimed at
 * CompanionUninstalledActionReceiver, which passes the intent to handleUninstallIntentAction on a
 * new instance. The button choice and the removed package travel only as intent extras, so the
 * posting instance and the handling instance share no state.
 */
package co.syvizo.m.addons.impl.loading_screen.companion;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import co.syvizo.R;
import co.syvizo.m.addons.activities.AddOnDetailsActivity;
import co.syvizo.m.addons.data.AddOnIdentifier;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.intents.simple.FragmentIdentifier;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.boarding.bubbles.BubblesPreferences;
import co.syvizo.m.home.activities.WelcomeActivity;

/**
 * Shows notifications when a companion app is installed or removed.
 */
class CompanionInstallStateNotificationManager {
    private final static LLog LOG = LLogImpl.getLogger(CompanionInstallStateNotificationManager.class, true);

    /**
     * Extra keys written when the notification is built and read back when the broadcast arrives;
     * both sides must use the same keys because they meet only through the intent.
     */
    private final static String KEY_COMPANION_PKG = "KEY_COMPANION_PKG";
    private final static String KEY_BUTTON_ACTION = "BUTTON_ACTION";

    /**
     * Values of the button extra; any other value, including the -1 default used when reading it,
     * falls to the error branch of handleButtonAction.
     */
    private final static int BUTTON_ACTION_REINSTALL = 1;
    private final static int BUTTON_ACTION_NO_REINSTALL = 0;

    /**
     * Posting again with the same ID replaces the earlier notification, and the distinct values
     * let an install notice and a removal notice be visible at once; handleButtonAction cancels by
     * ID_UNINSTALL.
     */
    private final static int ID_INSTALL    = 10000100;
    private final static int ID_UNINSTALL  = 10000102;

    private final NotificationManagerCompat notifyManager;
    private final Context context;

    CompanionInstallStateNotificationManager(Context context){
        // Keeps the application context so the manager does not hold the receiver or activity
        // context it was created from; starting activities from this context is why the store
        // intent needs FLAG_ACTIVITY_NEW_TASK.
        this.context = context.getApplicationContext();
        this.notifyManager = NotificationManagerCompat.from(context);
    }

    // ----------------------------------------------------
    // Creates
    // ----------------------------------------------------

    private Notification createInstallNotificationForBubbles(){
        Resources res = context.getResources();
        String contentTitle = res.getString(R.string.companion_notification_companion_installed_title);
        String contentText = res.getString(R.string.companion_notification_companion_installed_text_bubbles);

        // Tapping the body relaunches the app through its launcher intent; this variant, used
        // while bubbles are running, gets high priority, unlike the low-priority notice built
        // below.
        PendingIntent contentPendingIntent =
                PendingIntent.getActivity(context, 0, getOpenSemperIntent(), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder
                .setSmallIcon(R.drawable.semper_logo_24dp)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.semper_logo_color_48dp))
                .setContentTitle(contentTitle)

                .setAutoCancel(true)
                .setContentText(contentText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setContentIntent(contentPendingIntent);

        return builder.build();
    }

    /**
     * Install notice used when bubbles are not running: tapping it opens the add-on screen on top
     * of the welcome screen through a two-activity back stack.
     */
    private Notification createInstallNotificationOutsideBubbles(){
        Resources res = context.getResources();
        String contentTitle = res.getString(R.string.companion_notification_companion_installed_title);
        String contentText = res.getString(R.string.companion_notification_companion_installed_text_outsidebubbles);

        // getActivities starts both intents in array order, leaving the last one on top.
        PendingIntent contentPendingIntent =
                PendingIntent.getActivities(context, 1, getOpenAddOnIntents(), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder
                .setSmallIcon(R.drawable.semper_logo_24dp)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.semper_logo_color_48dp))
                .setPriority(NotificationCompat.PRIORITY_LOW)

                .setAutoCancel(true)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .setContentIntent(contentPendingIntent);

        return builder.build();
    }


    /**
     * Tapping the body or the check button both send the reinstall broadcast, while the close
     * button sends the no-reinstall broadcast; only the reinstall intent carries the removed
     * package name.
     */
    private Notification createUninstallNotification(String companionPackageName){
        LOG.v("createUninstallNotification()");

        Resources res = context.getResources();
        String contentTitle = res.getString(R.string.companion_notification_companion_removed_title);
        String contentText = res.getString(R.string.companion_notification_companion_removed_text);

        String actionReinstall = res.getString(R.string.companion_notification_companion_removed_primary_btn);
        String actionNoReinstall = res.getString(R.string.companion_notification_companion_removed_secondary_btn);

        Intent reinstallActionIntent = getReinstallActionIntent(context, companionPackageName);
        // Request codes 2 and 3 keep the two broadcasts apart: both intents target the same
        // receiver with the same action, and PendingIntent matching ignores extras. With one
        // shared code, FLAG_UPDATE_CURRENT would make both buttons deliver whichever extras were
        // written last.
        PendingIntent reinstallPendingIntent =
                PendingIntent.getBroadcast(context, 2, reinstallActionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent noReinstallActionInent = getNoReinstallActionIntent(context);
        PendingIntent noReinstallendingIntent =
                PendingIntent.getBroadcast(context, 3, noReinstallActionInent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder
                .setSmallIcon(R.drawable.semper_logo_24dp)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.semper_logo_color_48dp))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVibrate(new long[]{0, 100, 100, 100, 100, 100})
                .setContentTitle(contentTitle)

                .setContentText(contentText)
                .setAutoCancel(true)

                .setContentIntent(reinstallPendingIntent)

                .setStyle(new NotificationCompat.BigTextStyle().bigText(contentText))
                .addAction(R.drawable.ic_close_black_24dp, actionNoReinstall, noReinstallendingIntent)
                .addAction(R.drawable.ic_check_black_24dp, actionReinstall, reinstallPendingIntent)

                .setContentIntent(reinstallPendingIntent);

        return builder.build();
    }

    // ----------------------------------------------------
    // Intents
    // ----------------------------------------------------

    private Intent getReinstallActionIntent(Context context, String companionPackageName) {
        // The package name added here is what openStoreEntryForCompanion later reads to open the
        // store page.
        LOG.v("getReinstallActionIntent()");
        Intent intent = CompanionUninstalledActionReceiver.getIntent(context);
        intent.putExtra(KEY_BUTTON_ACTION, BUTTON_ACTION_REINSTALL);
        intent.putExtra(KEY_COMPANION_PKG, companionPackageName);
        return intent;
    }

    private Intent getNoReinstallActionIntent(Context context) {
        LOG.v("getNoReinstallActionIntent()");
        // Only the button choice is added, since declining needs no package.
        Intent intent = CompanionUninstalledActionReceiver.getIntent(context);
        intent.putExtra(KEY_BUTTON_ACTION, BUTTON_ACTION_NO_REINSTALL);
        return intent;
    }

    private Intent getSemperStoreIntent(String pkg) {
        LOG.i("getSemperStoreIntent()");
        // Builds a market-scheme details URI with the package as id, so an installed app store can
        // show that app's page; NEW_TASK is needed because the intent is started from the
        // application context.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private Intent getOpenSemperIntent() {
        LOG.v("getOpenSemperIntent()");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setFlags replaces whatever flags the launcher intent already had with these two.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    private Intent[] getOpenAddOnIntents() {
        LOG.v("getOpenAddOnIntent()");

        Intent[] intents = new Intent[2];

        // Open welcome activity first:
        Intent openSemperActivity = new Intent(context, WelcomeActivity.class);
        FragmentIdentifier.AddOns.putInto(openSemperActivity);
        // CLEAR_TASK together with NEW_TASK empties any existing task of the app first, so the
        // back stack holds only the welcome screen under the add-on details.
        openSemperActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Open AddOn screen
        Intent openAddOnDetailsActivity = new Intent(context, AddOnDetailsActivity.class);
        // The LOAD identifier tells the details screen which add-on to show; it needs no flags of
        // its own because getActivities places it in the task started by the first intent.
        AddOnIdentifier.LOAD.putInto(openAddOnDetailsActivity);

        intents[0] = openSemperActivity;
        intents[1] = openAddOnDetailsActivity;
        return  intents;

    }

    // ----------------------------------------------------
    // Incoming Intent handling
    // ----------------------------------------------------

    public void handleUninstallIntentAction(Intent intent) {
        LOG.i("handleUninstallIntentAction()");

        // An intent without the button extra is only reported, and the notification stays posted.
        if(intent.hasExtra(KEY_BUTTON_ACTION)){
            int action = intent.getIntExtra(KEY_BUTTON_ACTION, -1);
            handleButtonAction(intent, action);
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Intent without notification action!"));
        }

    }

    private void handleButtonAction(Intent intent, int action) {
        LOG.i("handleButtonAction()");
        // Cancelled first for every action, including unknown ones, because tapping an action
        // button does not trigger auto-cancel, which applies only to taps on the notification
        // body.
        notifyManager.cancel(ID_UNINSTALL);

        switch (action){
            case BUTTON_ACTION_REINSTALL:
                openStoreEntryForCompanion(intent);
                break;
            case BUTTON_ACTION_NO_REINSTALL:
                LOG.i("User did not want to reinstall companion. Ok.");
                break;

            default:
                ExceptionHandler.logAndSendException(new IllegalArgumentException("Intent with unknown notification action: " + action));
                break;
        }
    }

    private void openStoreEntryForCompanion(Intent intent) {
        LOG.i("openStoreEntryForCompanion()");

        // Without the package extra no store page can be opened, so the case is only reported.
        if(intent.hasExtra(KEY_COMPANION_PKG)){
            String companionPackageName = intent.getStringExtra(KEY_COMPANION_PKG);
            LOG.i("Try to open store entry for companion: " + companionPackageName);
            context.startActivity(getSemperStoreIntent(companionPackageName));
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("User wants to reinstall companion, but package is missing!"));
        }
    }


    // ----------------------------------------------------
    // Public
    // ----------------------------------------------------

    public void notifyInstall() {
        LOG.d("notifyInstall()");
        // When notifications are blocked nothing is posted, and the state is reported through
        // ExceptionHandler instead.
        if (notifyManager.areNotificationsEnabled()) {
            // The variant depends on whether bubbles are running at the moment of this call.
            Notification note = (BubblesPreferences.isBubblesRunning())  ? createInstallNotificationForBubbles()
                                                                         : createInstallNotificationOutsideBubbles();
            notifyManager.notify(ID_INSTALL, note);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Notifications blocked for Semper."));
        }
    }

    public void notifyUninstall(String removedCompanionPackageName) {
        LOG.d("notifyUninstall()");
        // Same blocked-notifications guard as notifyInstall.
        if (notifyManager.areNotificationsEnabled()) {
            Notification note = createUninstallNotification(removedCompanionPackageName);
            notifyManager.notify(ID_UNINSTALL, note);
        } else {
            ExceptionHandler.logAndSendException(new IllegalStateException("Notifications blocked for Semper."));
        }
    }
}
