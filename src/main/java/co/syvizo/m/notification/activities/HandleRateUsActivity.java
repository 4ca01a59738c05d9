/*
 * Handles a tap on the rate-app notification by showing a prompt with two choices: giving feedback
 * or rating the app in a store app. Each choice logs its analytics event, cancels the
 * notification, starts the matching intent and closes the activity, so the prompt is not left on
 * the back stack.
 */
package co.syvizo.m.notification.activities;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.notification.rate.RateAppNotification;

import static co.syvizo.m.analytics.events.NotificationAnalyticsEvent.NotificationName.RateApp;

/**
 * Full screen prompt shown when the rate app notification is tapped.
 */
public class HandleRateUsActivity extends UybAppCompatActivity {

    private static final LLog LOG = LLogImpl.getLogger(HandleRateUsActivity.class);

    /**
     * Used both as the PendingIntent request code and as the value put under ACTION_KEY.
     */
    private static final int ACTION_CONTENT_CLICK = 2;
    private static final String ACTION_KEY = HandleRateUsActivity.class.getName() + "_ACTION";

    public HandleRateUsActivity() {
        super(HandleRateUsActivity.class.getSimpleName(), ActivityIdentifier.HandleRateUsActivity);
    }

    public static PendingIntent getIntentForContentClick(Context context){
        Intent startIntent = getStandardIntentWith(context, ACTION_CONTENT_CLICK);
        // With FLAG_UPDATE_CURRENT, a pending intent already made with this request code and an
        // equal intent gets its extras replaced instead of a second one being created.
        return PendingIntent.getActivity(context, ACTION_CONTENT_CLICK, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Intent getStandardIntentWith(Context context, int action) {
        Intent startIntent = new Intent(context, HandleRateUsActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.putExtra(ACTION_KEY, action);
        return startIntent;
    }

    /**
     * The content tap is logged first, then each button is wired to its handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Analytics
        NotificationAnalyticsEvent.create(RateApp).tapContent();

        this.setContentView(R.layout.activity_handle_rate_us);
        ViewGetterUtils.findView(HandleRateUsActivity.this, R.id.rate_app_feedback_btn, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleFeedbackClick();
            }
        });

        ViewGetterUtils.findView(HandleRateUsActivity.this, R.id.rate_app_rate_btn, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleRateClick();
            }
        });
    }

    /**
     * Button index 0 in the analytics event stands for feedback; handleRateClick sends index 1.
     */
    private void handleFeedbackClick() {
        //Analytics
        NotificationAnalyticsEvent.create(RateApp).tapButton(0);

        // Cancelled before leaving, so the notification is no longer shown once the user has
        // chosen.
        RateAppNotification.cancel(HandleRateUsActivity.this);
        startActivity(FeedbackIntentFactory.getFeedbackIntent(HandleRateUsActivity.this));
        finish();
    }

    private void handleRateClick() {
        //Analytics
        NotificationAnalyticsEvent.create(RateApp).tapButton(1);

        RateAppNotification.cancel(HandleRateUsActivity.this);
        try {
            // A market: link is opened so a store app can show this app's page; starting it throws
            // ActivityNotFoundException when nothing can handle the link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=co.syvizo")));
        } catch (ActivityNotFoundException e) {
            // No store app handles market links on this device; the activity just closes.
        }
        // Runs whether or not the store could be opened.
        finish();
    }
}
