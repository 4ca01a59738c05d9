/*
 * Gates, schedules and posts a one-time discount reminder tied to the payment countdown, then
 * reacts to the user tapping or dismissing it. The preference flag set by setNotificationShown is
 * the shared state: both handled actions set it, and canBeShown refuses once it is set.
 * getTimeToShow returns the moment to post, and show attaches the two request codes that
 * handleNotificationAction switches on.
 */
package co.syvizo.m.application.notification.handler;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import co.syvizo.R;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.notification.NotificationHandler;
import co.syvizo.m.application.notification.NotificationId;
import co.syvizo.m.application.notification.NotificationIntentCreator;
import co.syvizo.m.application.notification.PendingRequestCode;
import co.syvizo.m.notification.SemperNotificationBuilder;
import co.syvizo.m.payment.Payment;
import co.syvizo.m.payment.PaymentFeature;
import co.syvizo.m.payment.countdown.PaymentCountdown;
import co.syvizo.m.payment.data.PaymentSource;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

class PaymentCountDownNotificationHandler implements NotificationHandler
{
    private static final LLog LOG = LLogImpl.getLogger(PaymentCountDownNotificationHandler.class, true);

    // Discount percentage shown in the notification title
    private static final int DISCOUNT_PERCENTAGE = 30;

    /**
     * Stores the flag that wasShown reads, so after a click or dismiss canBeShown returns false
     * from then on; nothing in this class clears it.
     */
    private void setNotificationShown()
    {
        LOG.i("setNotificationShown()");
        ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.PREF_PREMIUM_OFFER_NOTIFICATION_SHOWN, true);
    }

    private void showPaymentDialog(final Context context)
    {
        LOG.i("showPaymentDialog()");
        Payment.showPaymentDialog(context, PaymentSource.Notification);
    }

    private static boolean wasShown()
    {
        LOG.v("wasShown()");
        return ProxyPreferences.getPreferenceBoolean(APP_PREFERENCE.PREF_PREMIUM_OFFER_NOTIFICATION_SHOWN, false);
    }

    @Override
    public boolean canBeShown()
    {
        LOG.v("shouldShow()");
        PaymentCountdown paymentCountDown = new PaymentCountdown();

        if (PaymentFeature.ADDON_LOADING_SCREEN.isCharged() || PaymentFeature.ADDON_LOCK_SCREEN.isCharged())
        {
            LOG.i("Lock- or Loading-Screen is charged!");
            return false;
        }
        else if (Payment.isPremium())
        {
            LOG.d("User is already premium");
            return false;
        }
        else if (wasShown())
        {
            LOG.d("Notification already shown");
            return false;
        }
        else if (paymentCountDown.getCountdownState().equals(PaymentCountdown.State.Expired))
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

    @Override
    public NotificationId getId()
    {
        return NotificationId.PaymentCountDown;
    }

    @Override
    public long getTimeToShow()
    {
        LOG.v("getTimeToShow()");
        long optimalTime;
        // millisLong is one minute (60,000 ms), so millisOneDay is 86,400,000 ms.
        long millisLong     = 60 * 1000;
        long millisOneDay   = 24 * 60 * millisLong;
        long now = System.currentTimeMillis();
        long todayIntime = now;

        long optionalTimeToRemindInMillis = new PaymentCountdown().getCompleteRemainingMillis();
        // A remaining time of zero, negative or up to exactly one day takes this branch.
        if (optionalTimeToRemindInMillis <= millisOneDay)
        {
            // at most one day left, show right away
            optimalTime = todayIntime - millisLong;
            LOG.d("optimal time, now - 1m");
        }
        else
        {
            // remind one day before the countdown ends
            optimalTime = todayIntime - (millisOneDay - optionalTimeToRemindInMillis);
            LOG.d("optimal time, exact");
        }

        // now - optimalTime is negative when the chosen time lies ahead, e.g. -172800000 in the
        // example above, and 60000 in the near branch.
        LOG.d("calculated optimal time in: " + (now - optimalTime) + "ms");
        return optimalTime;
    }

    @Override
    public void handleNotificationAction(Context context, PendingRequestCode requestCode, Intent intent)
    {
        LOG.i("handleNotificationAction()");
        switch (requestCode)
        {

            // This is the code show attaches as the delete intent; marking the reminder shown
            // keeps a dismissed reminder from coming back.
            case PaymentCountDown_Cancel:
                LOG.i("notification canceled");
                setNotificationShown();
                break;

            case PaymentCountDown_Click:
                LOG.i("notification clicked");
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                // Uses the same id that show passed to notify, so the posted notification is
                // removed before the payment dialog opens.
                notificationManagerCompat.cancel(getId().id);
                setNotificationShown();
                showPaymentDialog(context);
                break;

            default:
                // Unknown codes are logged and reported rather than thrown, so the method returns
                // normally.
                ExceptionHandler.logAndSendException(
                        new IllegalArgumentException(PaymentCountDownNotificationHandler.class.getSimpleName() + " has no reqCode action for: " + requestCode.name())
                );
        }
    }

    @Override
    public void show(Context context, NotificationIntentCreator notificationIntentCreator)
    {
        LOG.i("show()");

        final String title = context.getString(R.string.payment_special_price_hint_notification_title, DISCOUNT_PERCENTAGE);
        final String text = context.getString(R.string.payment_special_price_hint_notification_text);

        SemperNotificationBuilder builder = SemperNotificationBuilder.create(context);
        // Changing either request code here without changing the matching case in
        // handleNotificationAction leaves that action unhandled and sends it to the default
        // branch.
        builder.setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(notificationIntentCreator.createPendingIntent(PendingRequestCode.PaymentCountDown_Click))
                .setDeleteIntent(notificationIntentCreator.createPendingIntent(PendingRequestCode.PaymentCountDown_Cancel));


        Notification notification = builder.build();
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // Posting again with the same id replaces any earlier copy instead of adding a second one.
        notificationManagerCompat.notify(getId().id, notification);
    }

}
