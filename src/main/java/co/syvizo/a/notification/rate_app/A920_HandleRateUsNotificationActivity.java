/*
 * Shows the screen opened by tapping the body of the rate-us notification. It logs that tap and
 * offers two buttons: one sends the user to feedback, the other opens the app's store page.
 * getIntentForContentClick builds the PendingIntent used as the notification's content action; it
 * targets this activity in a new task and carries an action code extra. Each button logs which
 * button was pressed, cancels the notification, starts its target and then closes this screen.
 */
package co.syvizo.a.notification.rate_app;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.notification.rate.RateAppNotification;

public class A920_HandleRateUsNotificationActivity extends UybActivity {

    public A920_HandleRateUsNotificationActivity() {
        super(null);
    }

    private static final LLog LOG = LLogImpl.getLogger(A920_HandleRateUsNotificationActivity.class);
    /**
     * Key of the extra that carries the action code; prefixing it with the class name keeps it
     * apart from extra keys set elsewhere.
     */
    private final static String ACTION_KEY = A920_HandleRateUsNotificationActivity.class.getName() + "_ACTION";
    /**
     * Serves both as the extra's value and as the request code of the content PendingIntent.
     */
    private final static int ACTION_CONTENT_CLICK = 2;

    private static Intent getStandardIntentWith(Context context, int action) {
        Intent startThis = new Intent(context, A920_HandleRateUsNotificationActivity.class);
        startThis.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startThis.putExtra(ACTION_KEY, action);
        return startThis;
    }

    protected static PendingIntent getIntentForContentClick(Context context) {
        // Request code 2 with FLAG_UPDATE_CURRENT means a later call reuses the same PendingIntent
        // and overwrites its extras rather than creating a second one.
        return PendingIntent.getActivity(context,
                ACTION_CONTENT_CLICK,
                getStandardIntentWith(context, ACTION_CONTENT_CLICK),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged on every onCreate, so a recreation after a configuration change such as a
        // rotation logs the content tap again.
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RateApp).tapContent();


        this.setContentView(R.layout.a920_rate_app_activity);
        ViewGetterUtils.findView(this, R.id.rate_app_feedback_btn, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.HandleRateUsNotification);
    }


    private void handleFeedbackClick() {
        // Index 0 is the same value the feedback broadcast receiver logs, so a tap here and a tap
        // on the notification's feedback button report alike.
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RateApp).tapButton(0);
        RateAppNotification.cancel(this);
        Intent feedback = FeedbackIntentFactory.getFeedbackIntent(this);
        startActivity(feedback);
        // Finishing after starting the target keeps this screen from staying in the back stack.
        finish();
    }
    private void handleRateClick() {
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RateApp).tapButton(1);
        RateAppNotification.cancel(this);

        String appPackageName = "co.syvizo";
        // Only an installed store app resolves a market URI; with none, startActivity throws
        // ActivityNotFoundException.
        Intent rateUsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        try {
            startActivity(rateUsIntent);
        } catch (ActivityNotFoundException e) {
            // No store app handles market links on this device; the activity just closes.
        }
        // Reached whether or not the store opened, so the screen closes in both cases.
        finish();
    }


}
