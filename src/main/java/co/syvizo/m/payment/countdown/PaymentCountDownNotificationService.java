/*
 * Schedules, shows and handles a one-time notification that advertises a discounted premium
 * purchase before a payment countdown runs out. trigger() checks premium status, the stored
 * "shown" flag and the countdown state, then sets an alarm about one day before the countdown
 * ends. When the alarm fires, its intent reaches onHandleIntent with EXTRA_SHOW, which posts the
 * notification. A tap or a dismissal sends the service another intent, and either one sets the
 * shared preference flag so that later trigger() calls skip scheduling. Posting the notification
 * alone does not set that flag.
 */
package co.syvizo.m.payment.countdown;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.DateUtils;

import co.syvizo.R;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.SemperNotificationBuilder;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Shows a notification if a discounted premium purchase is possible.
 */
public class PaymentCountDownNotificationService extends IntentService
{

    private static final LLog LOG = LLogImpl.getLogger(PaymentCountDownNotificationService.class, true);

    private static final String EXTRA_SHOW     = "EXTRA_SHOW";
    private static final String EXTRA_CLICKED  = "EXTRA_CLICKED";
    private static final String EXTRA_CANCELED = "EXTRA_CANCELED";

    /**
     * The three request codes differ because PendingIntent matching ignores extras; if they shared
     * a code, the alarm, click and cancel intents for this one service component would resolve to
     * the same PendingIntent.
     */
    private static final int RQ_CODE_ALARM  = 3249235;
    private static final int RQ_CODE_CLICK  = 3249236;
    private static final int RQ_CODE_CANCEL = 3249237;

    /**
     * The same id is used to post the notification and to cancel it on click, so the two places
     * must agree.
     */
    private static final int NOTIFICATION_ID = 3249238;

    /**
     * Passed as the format argument of the notification title string.
     */
    private static final int DISCOUNT_PERCENTAGE = 30;

    public PaymentCountDownNotificationService()
    {
        super(PaymentCountDownNotificationService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        LOG.i("onHandleIntent()");

        // The three extra checks are independent ifs, so an intent carrying several extras runs
        // each matching branch in order.
        if(intent.hasExtra(EXTRA_SHOW))
        {
            LOG.i("notification should now be shown");
            showNotification(getApplicationContext());
        }

        if(intent.hasExtra(EXTRA_CLICKED))
        {
            LOG.i("notification clicked");
            // Removes the posted notification by NOTIFICATION_ID before the purchase dialog opens.
            NotificationManagerCompat.from(getApplicationContext())
                    .cancel(NOTIFICATION_ID);

            // The flag is stored before the dialog opens, so a tap blocks any later scheduling
            // even if no purchase follows.
            setNotificationShown();
            showPaymentDialog();
        }

        if(intent.hasExtra(EXTRA_CANCELED))
        {
            LOG.i("notification canceled");
            setNotificationShown();
        }
    }

    public static void trigger(@NonNull Context context)
    {
        LOG.v("trigger()");

        PaymentCountdown countdown = new PaymentCountdown();

        // When shouldShow is false, no alarm is set and any earlier alarm is left as it was.
        if(shouldShow(countdown))
        {
            AlarmManager alarmManager = (AlarmManager)
                    context.getSystemService(Context.ALARM_SERVICE);

            PendingIntent intentAlarm = getPendingAlarmIntent(context);

            long optimalTime = getOptimalTimeForNotification(countdown);

            // RTC uses wall-clock time and does not wake a sleeping device, so delivery can wait
            // until the device is awake.
            alarmManager.set(
                    AlarmManager.RTC,
                    optimalTime,
                    intentAlarm);
        }
        else
        {
            LOG.i("No need to trigger PaymentCountDownNotificationService!");
        }
    }

    /**
     * @param countdown The PaymentCountdown to calculate an optimal time for notification
     * @return Optimal time to show the notification
     */
    private static long getOptimalTimeForNotification(PaymentCountdown countdown)
    {
        LOG.v("getOptimalTimeForNotification()");
        // Worked example: with 3 days remaining, the alarm is set to now + 2 days, one day before
        // the end. With 5 hours remaining, it is set to one minute in the past, which AlarmManager
        // delivers right away.
        long remaining = countdown.getCompleteRemainingMillis();
        long now = System.currentTimeMillis();
        long optimalTime;

        if(remaining <= DateUtils.DAY_IN_MILLIS)
        {
            LOG.d("optimal time, now - 1m");
            optimalTime = now - DateUtils.MINUTE_IN_MILLIS;
        }
        else
        {
            LOG.d("optimal time, exact");
            optimalTime = now + (remaining - DateUtils.DAY_IN_MILLIS);
        }

        LOG.d("calculated optimal time in: " + (optimalTime - now) + "ms");
        return optimalTime;
    }

    private static PendingIntent getPendingAlarmIntent(Context context)
    {
        // Alarm
        Intent intentAlarm = new Intent(context, PaymentCountDownNotificationService.class);
        intentAlarm.putExtra(EXTRA_SHOW, true);
        // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent, so calling trigger()
        // again replaces the earlier alarm instead of adding a second one.
        return PendingIntent.getService(
                context,
                RQ_CODE_ALARM,
                intentAlarm,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Returns false, in this order, for a premium user, an already handled notification, or an
     * Expired countdown; any other countdown state gives true.
     */
    private static boolean shouldShow(PaymentCountdown countdown)
    {
        LOG.v("shouldShow()");

        if(Payment.isPremium())
        {
            LOG.d("User is already premium");
            return false;
        }
        else if(wasShown())
        {
            LOG.d("Notification already shown");
            return false;
        }
        else if(countdown.getCountdownState().equals(PaymentCountdown.State.Expired))
        {
            LOG.d("PaymentCountdown already expired");
            return false;
        }
        else
        {
            LOG.i("notification should be shown!");
            return true;
        }
    }

    /**
     * Defaults to false, so a fresh install counts as never shown.
     */
    private static boolean wasShown()
    {
        LOG.v("wasShown()");
        return ProxyPreferences.getPreferenceBoolean(
                APP_PREFERENCE.PREF_PREMIUM_OFFER_NOTIFICATION_SHOWN,
                false);
    }

    private void setNotificationShown()
    {
        LOG.i("setNotificationShown()");
        ProxyPreferences.setPreferenceBoolean(
                APP_PREFERENCE.PREF_PREMIUM_OFFER_NOTIFICATION_SHOWN,
                true);
    }

    /**
     * Shows the notification.
     *
     * @param context app context
     */
    public static void showNotification(Context context)
    {
        LOG.i("show()");

        String title = String.format(
                context.getString(R.string.payment_special_price_hint_notification_title),
                DISCOUNT_PERCENTAGE);

        String text = context.getString(R.string.payment_special_price_hint_notification_text);

        // The click and cancel intents both target this service and differ only in their extra,
        // which onHandleIntent uses to tell them apart.
        Intent intentOnClick = new Intent(context, PaymentCountDownNotificationService.class);
        intentOnClick.putExtra(EXTRA_CLICKED, true);

        Intent intentOnCancel = new Intent(context, PaymentCountDownNotificationService.class);
        intentOnCancel.putExtra(EXTRA_CANCELED, true);

        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extras on
        // each call.
        PendingIntent pendingContent = PendingIntent.getService(
                context,
                RQ_CODE_CLICK,
                intentOnClick,
                PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pendingIntentOnCancel = PendingIntent.getService(
                context,
                RQ_CODE_CANCEL,
                intentOnCancel,
                PendingIntent.FLAG_UPDATE_CURRENT);

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(context);
        builder.setContentTitle(title)
               .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
               .setContentIntent(pendingContent)
               .setDeleteIntent(pendingIntentOnCancel);

        Notification notification = builder.build();

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private void showPaymentDialog()
    {
        LOG.i("showPaymentDialog()");
        Payment.showPaymentDialog(getApplicationContext(), PaymentSource.Notification);
    }

}
