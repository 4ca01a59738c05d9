package co.syvizo.m.application.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import co.syvizo.UYBIntentService;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.notification.events.NotificationHandledEvent;
import co.syvizo.m.application.notification.events.NotificationScheduledEvent;
import co.syvizo.m.application.notification.events.NotificationServiceUpdateEvent;
import co.syvizo.m.application.notification.events.NotificationShownEvent;
import co.syvizo.m.application.notification.handler.NotificationHandlerFactory;
import co.syvizo.m.application.util.TimeValueUtils;

/**
 * An IntentService that decides which notifications to show and keeps an AlarmManager alarm that
 * calls it back. Callers start it through the static helpers, each of which puts an Action extra
 * on the intent. onHandleIntent dispatches on that Action. An Update asks each notification's
 * handler whether and when to show, shows those that are due, and sets the next alarm to the
 * earliest future time or one day ahead. The static fields hold per-process state, so they start
 * over when the process is recreated.
 */
public class NotificationService extends UYBIntentService {

    private static final LLog LOG = LLogImpl.getLogger(NotificationService.class, true);

    /** Request code of the pending intent for the update alarm */
    private static final int UPDATE_REQUEST_CODE = 999;

    /** Default update notification period, one day */
    private static final long DEFAULT_NOTIFICATION_UPDATE_PERIOD = 86400000L;


    /**
     * This becomes true on the first Update handled in this process, which flips
     * shouldCheckNotifications to false.
     */
    private static boolean updateCalledOnProcessLifetime = false;
    /**
     * The last alarm time passed to AlarmManager in this process. A value of -1 means none has
     * been set yet.
     */
    private static long lastScheduleTime = -1;

    public enum Action {
        None(0),
        Update(1),
        NotificationAction(2),
        ForceSend(3),
        CancelAlarm(4);

        private final int actionId;

        Action(int actionId) {
            this.actionId = actionId;
        }

        /**
         * Returns None for a missing or unknown action id. onHandleIntent reports None as an
         * exception and does nothing else.
         */
        public static Action fromIntent(Intent intent) {
            String key = Action.class.getSimpleName();
            if (intent.hasExtra(key)) {
                int byId = intent.getIntExtra(key, None.actionId);
                for (Action each : Action.values()) {
                    if (each.actionId == byId) {
                        return each;
                    }
                }
            }

            return None;
        }

        public void toIntent(Intent intent) {
            intent.putExtra(Action.class.getSimpleName(), this.actionId);
        }
    }

    public NotificationService() {
        super(NotificationService.class.getSimpleName());
    }

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Until the application is ready, the intent is handed to reschedule and not processed
        // now.
        if (!isApplicationReady()) {
            reschedule(intent);
            return;
        }

        LOG.v("onHandleIntent()");
        Action action = Action.fromIntent(intent);

        switch (action) {
            case None:
                ExceptionHandler.logAndSendException(new IllegalStateException("Service called with no specific action! Finish"));
                break;
            case Update:
                checkAllNotifications();
                break;
            case NotificationAction:
                handleNotificationIntent(intent);
                break;
            case ForceSend:
                forceNotification(intent);
                break;
            case CancelAlarm:
                cancelAlarm();
                break;
            default:
                ExceptionHandler.logAndSendException(new IllegalStateException("Service called with no specific action! Finish"));
                break;
        }

    }

    private void cancelAlarm() {
        LOG.d("cancelAlarm()");

        AlarmManager service = (AlarmManager) getSystemService(ALARM_SERVICE);
        service.cancel(createPendingIntentForUpdateAlarm());
        LOG.i("Alarm canceled!");
    }

    public static void cancelAlarm(Context context) {
        Intent intent = new Intent(context, NotificationService.class);
        Action.CancelAlarm.toIntent(intent);
        context.startService(intent);
    }

    /**
     * Call this method to show all notifications. Each notification will check themselves,
     * if it is allowed to be shown
     */
    private void checkAllNotifications() {
        LOG.v("checkAllNotifications()");
        updateCalledOnProcessLifetime = true;

        NotificationId[] allValues = NotificationId.values();
        // A value of 0 means no notification is due in the future. Otherwise it holds the earliest
        // future timeToShow found.
        long nextCheck = 0;
        for (NotificationId each:allValues) {
            if (each.equals(NotificationId.None)) { continue; }

            NotificationHandler notificationHandler = NotificationHandlerFactory.createFor(getApplicationContext(), each);
            String notificationName = notificationHandler.getId().name();

            LOG.i("Check notification: " + notificationName);
            if (notificationHandler.canBeShown()) {
                LOG.i(notificationName + ".canBeShown == true");

                long timeToShow = notificationHandler.getTimeToShow();
                // A due handler is shown and reported with NotificationShownEvent. A handler not
                // yet due only feeds nextCheck.
                if (timeToShow <= System.currentTimeMillis()) {
                    LOG.i(notificationName + ".show()");
                    NotificationIntentCreator intentCreator = new NotificationIntentCreator(getApplicationContext(), each);
                    notificationHandler.show(getApplicationContext(), intentCreator);
                    NotificationShownEvent.send(notificationHandler.getId());
                } else {
                    if (nextCheck == 0 || nextCheck > timeToShow) {
                        nextCheck = timeToShow;
                    }
                }
            } else {
                LOG.i(notificationName + " should not be shown.");
            }
        }

        // Example: at time T, with handlers due at T+2h and T+30h, nextCheck is T+2h, which is
        // earlier than T+24h, so a dedicated alarm is set. With only T+30h, or none, the default
        // T+24h is used.
        long defaultUpdate = System.currentTimeMillis() + DEFAULT_NOTIFICATION_UPDATE_PERIOD;
        if (nextCheck > 0 && nextCheck < defaultUpdate) {
            LOG.i("Found next time to recheck notifications.");
            scheduleAlarmForNextCheck(nextCheck, false);
        } else {
            LOG.i("No next dedicated alarm time for any notification. Using default.");
            scheduleAlarmForNextCheck(defaultUpdate, true);
        }
    }

    public static void checkForNotifications(Context context, Class callerClass) {
        LOG.v("checkForNotifications() called from: " + callerClass.getSimpleName());
        NotificationServiceUpdateEvent.send(callerClass);
        Intent intent = new Intent(context, NotificationService.class);
        Action.Update.toIntent(intent);
        context.startService(intent);
    }

    private PendingIntent createPendingIntentForUpdateAlarm() {
        LOG.v("createPendingIntentForUpdateAlarm()");
        Intent intentForSelf = new Intent(getApplicationContext(), NotificationService.class);
        Action.Update.toIntent(intentForSelf);
        // Request code 999 and FLAG_CANCEL_CURRENT give one update PendingIntent, so scheduling
        // replaces it and cancelAlarm can match it.
        return PendingIntent.getService(getApplicationContext(), UPDATE_REQUEST_CODE, intentForSelf, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Shows the notification without calling canBeShown or sending NotificationShownEvent.
     */
    private void forceNotification(Intent intent) {
        LOG.v("forceNotification()");
        NotificationId notificationId = NotificationId.fromIntent(intent);
        if (! notificationId.equals(NotificationId.None)) {
            LOG.v("force send notification: " + notificationId.name());
            NotificationIntentCreator intentCreator = new NotificationIntentCreator(getApplicationContext(), notificationId);
            NotificationHandlerFactory.createFor(getApplicationContext(), notificationId).show(getApplicationContext(), intentCreator);
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Got notification force send for unknown notification!"));
        }
    }

    private void handleNotificationIntent(Intent intent) {
        LOG.v("handleNotificationIntent()");
        NotificationId notificationId = NotificationId.fromIntent(intent);
        if (! notificationId.equals(NotificationId.None)) {
            // A missing request code arrives as PendingRequestCode.None, which is still passed to
            // the handler.
            PendingRequestCode code = PendingRequestCode.fromIntent(intent);
            LOG.v("handleNotificationIntent for " + notificationId.name() + " with request code: " + code.name());

            NotificationHandlerFactory.createFor(getApplicationContext(), notificationId).handleNotificationAction(getApplicationContext(), code, intent);
            NotificationHandledEvent.send(notificationId, code);
        } else {
            ExceptionHandler.logAndSendException(new IllegalArgumentException("Got notification action for unknown notification!"));
        }
    }

    private void scheduleAlarmForNextCheck(long checkTime, boolean isDefaultTime) {
        LOG.i("scheduleAlarmForNextCheck() scheduling for: "
                + TimeValueUtils.getForTimestamp_ShortDateTimeString(checkTime) + ", is default: " + isDefaultTime);

        NotificationScheduledEvent.send(isDefaultTime);
        // When the same time is asked for again within this process, the AlarmManager call is
        // skipped, but NotificationScheduledEvent is still sent above.
        if (checkTime != lastScheduleTime) {
            lastScheduleTime = checkTime;
            AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
            // RTC alarms use wall-clock time and do not wake a sleeping device.
            alarmService.set(AlarmManager.RTC, checkTime, createPendingIntentForUpdateAlarm());
        } else {
            LOG.i("No need to reschedule alarm for notifications. Already scheduled in process lifetime.");
        }
    }

    public static boolean shouldCheckNotifications() {
        LOG.v("shouldCheckNotifications == " + (! updateCalledOnProcessLifetime));
        return ! updateCalledOnProcessLifetime;
    }

    /**
     * This goes through the ForceSend action, so the notification is shown even if its handler
     * would refuse.
     */
    public static void showNotification(Context context, NotificationId notificationId) {
        Intent intent = new Intent(context, NotificationService.class);
        Action.ForceSend.toIntent(intent);
        notificationId.toIntent(intent);
        context.startService(intent);
    }
}
