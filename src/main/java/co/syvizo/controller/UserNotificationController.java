package co.syvizo.controller;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import co.syvizo.database.UYBPreference;
import co.syvizo.m.application.database.dao.UserDao;
import co.syvizo.m.application.database.model.User;
import co.syvizo.m.application.bugtracking.exceptions.tools.ExceptionHandler;
import co.syvizo.notification.GoogleLoginNotification;
import co.syvizo.notification.GoogleShareNotification;
import co.syvizo.m.notification.rate.RateAppNotification;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.log.LLogImpl;

/**
 * Control Unlock Your Brain notifications for the user on the end of the activity flow
 */
public class UserNotificationController {

    // 14 days in milliseconds
    private static final long RATE_NOTIFICATION_TIME = 1209600000L;
    // 5 days in milliseconds
    private static final long SHARE_GOOGLE_NOTIFICATION_TIME = 432000000L;

    private static final LLog LOG = LLogImpl.getLogger(UserNotificationController.class);

    /**
     * Creates the app rating notification
     */
    public void createRateAppNotification(Activity activity) {
        LOG.d("create RateAppNotification");
        sendBroadCast(activity, RateAppNotification.class);
        updateRateAppShownSetting();
    }

    /**
     * Creates the google notification from the user
     */
    public void createGoogleNotification(Activity activity) {
        User user = UserDao.tryLoadUser();
        String googleID = user.getGoogleId();
        LOG.d("googleID: " + googleID);
        // A null or empty Google ID counts as no Google account.
        if(googleID != null && !googleID.equals("")) {
            createGoogleShareNotification(activity);

        } else {
            // Without an account, the login prompt shows once and restarts the share timer; after
            // that, only the share flag is set.
            if(!hasGoogleLoginBeenShown()) {
                createGoogleLoginNotification(activity);
                // Restarting the timer keeps shouldShowGoogleNotification false for the next five
                // days.
                resetGoogleShareTime();
            } else {
                updateGoogleShareShownSetting();
            }
        }
    }

    public void createGoogleLoginNotification(Activity activity) {
        LOG.d("create GoogleLoginNotification");
        sendBroadCast(activity, GoogleLoginNotification.class);
        updateGoogleLoginShownSetting();
    }

    public void createGoogleShareNotification(Activity activity) {
        LOG.d("create GoogleShareNotification");
        sendBroadCast(activity, GoogleShareNotification.class);
        updateGoogleShareShownSetting();
        // Showing the share notice also marks login as shown, so the login prompt will not follow
        // it.
        updateGoogleLoginShownSetting();
    }

    /**
     * Sends a broadcast to the given notification receiver class
     */
    private void sendBroadCast(Activity activity, Class<?> clazz) {
        Intent intent = new Intent(activity, clazz);

        // The current time cut down to an int gives a fresh request code per call, so separate
        // calls do not update one shared PendingIntent.
        final int pendingIntentId = (int) System.currentTimeMillis();
        PendingIntent intentFire = PendingIntent.getBroadcast(activity.getApplicationContext(),
                pendingIntentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // Fires the broadcast at once; a cancelled intent is reported, not thrown.
            intentFire.send();
        } catch (PendingIntent.CanceledException e) {
            ExceptionHandler.logAndSendException(e);
        }
    }

    /**
     * This method will check for both googleShare and googleLogin notifications
     * and returns whether to show the notification to the user or not.
     * @return shouldShowNotification
     */
    public boolean shouldShowGoogleNotification() {
        // True while at least one of login or share has not been shown and five days have passed
        // since GOOGLE_UPDATE_TIME.
        return !(hasGoogleShareBeenShown() && hasGoogleLoginBeenShown())
                && hasGoogleShareTimePassed();
    }

    private boolean hasGoogleLoginBeenShown() {
        return UYBPreference.getPreferenceBoolean(APP_PREFERENCE.GOOGLE_LOGIN_SHOWN, false);
    }

    private void updateGoogleLoginShownSetting() {
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.GOOGLE_LOGIN_SHOWN, true);
    }

    private void updateGoogleShareShownSetting() {
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.GOOGLE_SHARE_SHOWN, true);
    }

    private boolean hasGoogleShareBeenShown() {
        return UYBPreference.getPreferenceBoolean(APP_PREFERENCE.GOOGLE_SHARE_SHOWN, false);
    }

    private boolean hasGoogleShareTimePassed() {
        long updateTime = UYBPreference.getPreferenceLong(APP_PREFERENCE.GOOGLE_UPDATE_TIME);
        long timeBeforeNotification = SHARE_GOOGLE_NOTIFICATION_TIME;
        // For example, with an update time of 1,000,000 ms this turns true from 433,000,000 ms on.
        return System.currentTimeMillis() >= updateTime + timeBeforeNotification;
    }

    private void resetGoogleShareTime() {
        UYBPreference.setPreferenceLong(APP_PREFERENCE.GOOGLE_UPDATE_TIME, System.currentTimeMillis());
    }

    /**
     * Stores that the Rate App notification has been shown
     */
    private void updateRateAppShownSetting() {
        UYBPreference.setPreferenceBoolean(APP_PREFERENCE.RATE_APP_SHOWN, true);
    }

    /**
     * @return true if timeSpan is reached, app has not crashed and notification never shown yet
     */
    public boolean shouldShowRateAppNotification() {
        // Shows at most once, and never while the crash flag is set.
        return !hasRateAppBeenShown() && !hasAppCrashed() && hasRateNotificationTimePassed();
    }

    /**
     * @return true if app has crashed
     */
    private boolean hasAppCrashed() {
        return UYBPreference.getPreferenceBoolean(APP_PREFERENCE.APP_HAS_CRASHED, false);
    }

    /**
     * @return true if the Rate App notification has been shown
     */
    private boolean hasRateAppBeenShown() {
        return UYBPreference.getPreferenceBoolean(APP_PREFERENCE.RATE_APP_SHOWN, false);
    }

    /**
     * @return boolean time passed true or false
     */
    private boolean hasRateNotificationTimePassed() {
        // Unlike GOOGLE_UPDATE_TIME, this stored time is not written anywhere in this class.
        long updateTime = UYBPreference.getPreferenceLong(APP_PREFERENCE.RATE_UPDATE_TIME);
        long timeBeforeNotification = RATE_NOTIFICATION_TIME;
        return System.currentTimeMillis() >= updateTime + timeBeforeNotification;
    }

}
