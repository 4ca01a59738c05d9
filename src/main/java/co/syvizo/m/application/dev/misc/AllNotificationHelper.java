/*
 * Builds a list of developer actions, each of which fires one kind of notification with sample
 * data so it can be checked by hand. getAll creates twelve DevSwitchExecuteable entries in a fixed
 * order, each a Runnable paired with a label. The three goal entries come from one factory called
 * with different types. The Runnables capture the context and do nothing until they run. The goal
 * and pack-success actions read the database only at run time and show a short toast instead when
 * the data is missing.
 */
package co.syvizo.m.application.dev.misc;

import android.content.Context;

import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.database.exceptions.NullPackException;
import co.syvizo.m.application.dev.DevSwitchExecuteable;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.notification.NotificationId;
import co.syvizo.m.application.notification.NotificationService;
import co.syvizo.m.application.util.TimeValueUtils;
import co.syvizo.m.checkpoints.helper.DebugCheckpointSchedulerHelper;
import co.syvizo.m.checkpoints.notification.CheckPointNotification;
import co.syvizo.m.getpacks.data.core.Pack;
import co.syvizo.m.getpacks.data.packcontext.PackInstallContextBase;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.getpacks.notifications.PackDownloadFailedNotification;
import co.syvizo.m.getpacks.notifications.PackDownloadProgressNotification;
import co.syvizo.m.getpacks.notifications.PackDownloadSuccessfulNotification;
import co.syvizo.m.learnometer.goal.database.GoalDao;
import co.syvizo.m.learnometer.goal.database.LearningGoal;
import co.syvizo.m.learnometer.goal.notification.GoalFinishedNotification;
import co.syvizo.m.learnometer.goal.notification.GoalFinishedNotificationData;
import co.syvizo.m.learnometer.goal.notification.GoalFinishedNotificationType;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.notification.rate.RateAppNotification;
import co.syvizo.m.notification.share.ShareAppNotification;
import co.syvizo.m.payment.freetrial.notifications.get_premium.GetPremiumNotification;
import co.syvizo.m.payment.freetrial.notifications.ls_trial.FeatureLsTrialNotification;

import java.util.ArrayList;

public class AllNotificationHelper {

    private static final LLog LOG = LLogImpl.getLogger(AllNotificationHelper.class, true);

    /**
     * Entries are built fresh on each call, in the order added here, and all of them capture this
     * context. Nothing is shown until an entry's Runnable runs.
     */
    public static ArrayList<DevSwitchExecuteable> getAll(Context context) {
        ArrayList<DevSwitchExecuteable> result = new ArrayList<DevSwitchExecuteable>();

        result.add(AllNotificationHelper.getShareApp(context));
        result.add(AllNotificationHelper.getRateApp(context));
        result.add(AllNotificationHelper.getCheckpoints(context));
        result.add(AllNotificationHelper.getCheckpointAsAlarms(context));
        result.add(AllNotificationHelper.getPackDownloadFailed(context));
        result.add(AllNotificationHelper.getPackDownloadProgress(context));
        result.add(AllNotificationHelper.getPackDownloadSuccess(context));
        result.add(AllNotificationHelper.getGoalNote(context, GoalFinishedNotificationType.ACHIEVED_NOTE));
        result.add(AllNotificationHelper.getGoalNote(context, GoalFinishedNotificationType.NEAR_MISSED_NOTE));
        result.add(AllNotificationHelper.getGoalNote(context, GoalFinishedNotificationType.MISSED_NOTE));
        result.add(AllNotificationHelper.getLsTrial(context));
        result.add(AllNotificationHelper.getGetPremium(context));

        return result;
    }

    /**
     * Schedules three random checkpoints through DebugCheckpointSchedulerHelper. The seconds in
     * the label come from TimeValueUtils applied to 10000L when the entry is built, not from the
     * scheduler call.
     */
    private static DevSwitchExecuteable getCheckpointAsAlarms(final Context context) {
        return DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                DebugCheckpointSchedulerHelper.scheduleRandomCheckpoints(context, 3);
            }
        }, "3 Checkpoint as alarm (" + TimeValueUtils.inExactSeconds(10000L) + "sec)");
    }

    /**
     * Shows a CheckPointNotification with the argument 19, which the label repeats. Unlike the
     * alarm entry, this shows a notification directly instead of scheduling one.
     */
    public static DevSwitchExecuteable getCheckpoints(final Context context) {
        return DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                CheckPointNotification notification = new CheckPointNotification(context);
                notification.show(19);
            }
        }, "Checkpoints (19)");
    }

    /**
     * Builds the notification only to log canBeShown().
     */
    private static DevSwitchExecuteable getGetPremium(final Context context) {
        return DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                GetPremiumNotification notification = new GetPremiumNotification();
                boolean shouldShow = notification.canBeShown();
                LOG.d("GetPremiumNotification.shouldShow = " + shouldShow);

                // Runs whatever canBeShown() returned, so the notification appears even when the
                // check says it should not.
                NotificationService.showNotification(context, NotificationId.GetPremium);
            }
        }, "GetPremiumNotification");
    }

    /**
     * One factory serves all three goal types. The type becomes part of the label through string
     * concatenation, so the labels differ by type.
     */
    private static DevSwitchExecuteable getGoalNote(final Context context, final GoalFinishedNotificationType type) {
        return DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {

                // The goal is fetched when the action runs, not when the list is built, so the
                // latest goal is used.
                LearningGoal goal = GoalDao.tryGetNextGoal();

                if(goal != null) {
                    Pack pack = goal.tryGetPack();

                    if(pack != null) {
                        GoalFinishedNotificationData notificationData = new GoalFinishedNotificationData(goal, type, pack.getTitle());
                        GoalFinishedNotification note = GoalFinishedNotification.create(context, notificationData);

                        note.sendNotification();
                    } else {
                        // A goal without a pack is logged as a NullPackException, and the toast
                        // points the tester to logcat.
                        ExceptionHandler.logException(new NullPackException(goal));
                        ToastCreator.showShortToast(context, "Pack is null, check logcat!");
                    }

                } else {
                    // With no goal there is nothing to report, so only a toast is shown.
                    ToastCreator.showShortToast(context, "No Goal set!");
                }
            }
        }, "GoalNotification - " + type);
    }

    /**
     * Same pattern as the premium entry: canBeShown() is only logged and does not block
     * NotificationService.showNotification.
     */
    private static DevSwitchExecuteable getLsTrial(final Context context) {
        return DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                FeatureLsTrialNotification notification = new FeatureLsTrialNotification();
                boolean shouldShow = notification.canBeShown();
                LOG.d("FeatureLsTrialNotification.shouldShow = " + shouldShow);

                NotificationService.showNotification(context, NotificationId.FeatureLsTrial);
            }
        }, "FeatureLsTrialNotification");
    }

    public static DevSwitchExecuteable getPackDownloadFailed(final Context context) {
        return DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                // All arguments are fixed sample values. The id 12345 here is also the first
                // argument of the progress and success entries.
                PackDownloadFailedNotification.createAndShow(12345, new PackInstallEcho(12345, "PackTitle", 20, PackInstallContextBase.noContext()), context);
            }
        }, "PackDownloadFailed");
    }

    public static DevSwitchExecuteable getPackDownloadProgress(final Context context) {
        return DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                // Section name and the value 55 are fixed samples; createOrUpdate is used, so
                // running the entry again goes through the same call.
                PackDownloadProgressNotification.createOrUpdate(12345, "SomeSection", 55, context);
            }
        }, "PackDownloadProgress");
    }

    public static DevSwitchExecuteable getPackDownloadSuccess(final Context context) {
        return DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                // A real installed pack is needed for its pack id. If none is installed, a toast
                // is shown instead.
                Pack randomPack = PackDao.tryGetRandomInstalledPack();

                if(randomPack != null) {
                    PackDownloadSuccessfulNotification.createOrUpdate(12345, context, randomPack.getPackId());
                } else {
                    ToastCreator.showShortToast(context, "No pack installed, cant show success install notify");
                }
            }
        }, "PackDownloadSuccessful");
    }

    /**
     * Builds the rate notification from the context and sends it at once, without any check first.
     */
    public static DevSwitchExecuteable getRateApp(final Context context) {
        return DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                RateAppNotification notification = RateAppNotification.create(context);
                notification.sendNotification();
            }
        }, "RateAppNotification");
    }

    /**
     * Same as the rate entry, but for the share notification.
     */
    public static DevSwitchExecuteable getShareApp(final Context context) {
        return DevSwitchExecuteable.forRunnable(new Runnable() {
            @Override
            public void run() {
                ShareAppNotification notification = ShareAppNotification.create(context);
                notification.sendNotification();
            }
        }, "ShareAppNotification");
    }

}
