/*
 * Handler activity that the rate-app notification's four PendingIntents launch. Each intent
 * carries an action code under ACTION_KEY; onCreate reads it and dispatches to one handler. Every
 * handler stores which interaction happened in a preference string and records a
 * NotificationEvent. The feedback, rate and removal handlers finish the activity at once. A
 * content click instead shows a layout whose two buttons reuse the feedback and rate handlers,
 * which then finish it.
 */
package co.syvizo.modules.support.notification.rate_app;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.notification.events.NotificationEvent;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.application.log.LLogImpl;

public class A920_HandleRateNotificationActivity extends UybActivity {

    private static final LLog LOG = LLogImpl.getLogger(A920_HandleRateNotificationActivity.class);
    /**
     * Extra key prefixed with the class name, so the action code cannot collide with other extras.
     */
    private static final String ACTION_KEY = A920_HandleRateNotificationActivity.class.getName() + "_ACTION";

    /**
     * The four codes serve both as the extra value and as PendingIntent request codes, so they
     * must stay distinct.
     */
    private static final int ACTION_BUTTON_FEEDBACK = 0;
    private static final int ACTION_BUTTON_RATE = 1;
    private static final int ACTION_CONTENT_CLICK = 2;
    private static final int ACTION_NOTIFICATION_REMOVED = 3;


    // --------------------------------------------------
    // Lifecycle Callbacks
    // --------------------------------------------------

    @Override
    public ProductViewIdentifier getTrackingIdentifier() {
        return ProductViewIdentifier.NONE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleNotificationInteraction();
    }


    // --------------------------------------------------
    // Methods
    // --------------------------------------------------

    protected static PendingIntent getIntentForFeedback(Context context) {
        Intent startThis = getStandardIntentWith(context, ACTION_BUTTON_FEEDBACK);
        // The request code is the action code because Android treats intents that differ only in
        // extras as the same PendingIntent; with one shared code, FLAG_UPDATE_CURRENT would leave
        // all four entries carrying the last action.
        return PendingIntent.getActivity(context, ACTION_BUTTON_FEEDBACK, startThis, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected static PendingIntent getIntentForRating(Context context) {
        Intent startThis = getStandardIntentWith(context, ACTION_BUTTON_RATE);
        return PendingIntent.getActivity(context, ACTION_BUTTON_RATE, startThis, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected static PendingIntent getIntentForContentClick(Context context) {
        Intent startThis = getStandardIntentWith(context, ACTION_CONTENT_CLICK);
        return PendingIntent.getActivity(context, ACTION_CONTENT_CLICK, startThis, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected static PendingIntent getIntentForRemoval(Context context) {
        Intent startThis = getStandardIntentWith(context, ACTION_NOTIFICATION_REMOVED);
        return PendingIntent.getActivity(context, ACTION_NOTIFICATION_REMOVED, startThis, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Intent getStandardIntentWith(Context context, int action) {
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a notification, where there is no
        // calling activity.
        Intent startThis = new Intent(context, A920_HandleRateNotificationActivity.class);
        startThis.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startThis.putExtra(ACTION_KEY, action);
        return startThis;
    }


    private void handleNotificationInteraction() {

        LOG.d("Start handleNotificationInteraction()");

        Bundle extras = null;
        Intent intent = getIntent();

        // A missing intent, missing extras or a missing key each log an error and finish without
        // recording anything.
        if (intent != null) {
            extras = intent.getExtras();
        }

        if (extras == null) {
            LOG.e("Can't handle notification action, bundle is null!");
            finish();
        } else {

            if (extras.containsKey(ACTION_KEY) == false) {
                LOG.e("Can't handle action of notification, bundle does not contain action key!");
                finish();
            } else {

                // -1 matches no action code, so a key holding a non-int value lands in the default
                // branch.
                int action = extras.getInt(ACTION_KEY, -1);

                switch (action) {
                    case ACTION_BUTTON_FEEDBACK:
                        handleFeedbackClick();
                        break;
                    case ACTION_BUTTON_RATE:
                        handleRateClick();
                        break;
                    case ACTION_CONTENT_CLICK:
                        handleContentClick();
                        break;
                    case ACTION_NOTIFICATION_REMOVED:
                        handleNotificationRemoval();
                        break;
                    default:
                        LOG.e("Can't handle action of notification, bundle contains action key, but no value!");
                        finish();
                        break;
                }
            }

        }

    }

    private void handleFeedbackClick() {
        // Overwrites any earlier interaction value, so the preference keeps only the latest one.
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.DEBUG_PREF_USER_RATE_APP_NOTIFICATION_SEEN, "feedback_button");
        new NotificationEvent(NotificationEvent.NotificationName.RateApp).tapButton(ACTION_BUTTON_FEEDBACK);
        // The notification is cancelled explicitly, because auto-cancel only removes it on a body
        // click, not on an action button.
        RateAppNotification_v4.cancel(this);
        Intent feedback = FeedbackIntentFactory.getFeedbackIntent(this);
        startActivity(feedback);
        finish();
    }

    private void handleRateClick() {
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.DEBUG_PREF_USER_RATE_APP_NOTIFICATION_SEEN, "rate_button");
        new NotificationEvent(NotificationEvent.NotificationName.RateApp).tapButton(ACTION_BUTTON_RATE);
        RateAppNotification_v4.cancel(this);
        // Opens the store page for this app's package through the market scheme.
        Intent rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=co.syvizo"));
        try {
            startActivity(rateUsIntent);
        } catch (ActivityNotFoundException e) {
            // No store app handles market links on this device; the activity just closes.
        }
        finish();
    }

    private void handleContentClick() {
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.DEBUG_PREF_USER_RATE_APP_NOTIFICATION_SEEN, "content");
        new NotificationEvent(NotificationEvent.NotificationName.RateApp).tapContent();
        // Unlike the other handlers, this one does not finish, so the activity stays visible until
        // a button is pressed. The body click has already removed the notification through
        // auto-cancel.
        setContentView(R.layout.a920_rate_app_activity);
        ViewGetterUtils.findView(this, R.id.rate_app_feedback_btn, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the notification-button path, so the event is recorded as a feedback
                // button tap, the preference becomes "feedback_button" and the activity finishes.
                handleFeedbackClick();
            }
        });
        ViewGetterUtils.findView(this, R.id.rate_app_rate_btn, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRateClick();
            }
        });
    }

    private void handleNotificationRemoval() {
        ProxyPreferences.setPreferenceString(APP_PREFERENCE.DEBUG_PREF_USER_RATE_APP_NOTIFICATION_SEEN, "removal");
        // Runs when the user dismisses the notification, through its delete intent; the activity
        // opens only to record the removal and then closes.
        new NotificationEvent(NotificationEvent.NotificationName.RateApp).deleted();
        finish();
    }
}
