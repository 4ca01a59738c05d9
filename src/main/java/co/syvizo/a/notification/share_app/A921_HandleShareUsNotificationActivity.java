/*
 * Shows the screen opened by tapping the body of the share-us notification; it logs that tap and
 * offers share and no-thanks buttons. getIntentForContentClick gives the PendingIntent that the
 * notification uses as its content action. Share logs the tap, cancels the notification, starts
 * the share intent and closes. No-thanks logs its tap and closes without cancelling anything.
 */
package co.syvizo.a.notification.share_app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.a.sharing.utils.ShareAppIntentFactory;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.notification.share.ShareAppNotification;

public class A921_HandleShareUsNotificationActivity extends UybActivity {

    public A921_HandleShareUsNotificationActivity() {
        super(null);
    }

    public static PendingIntent getIntentForContentClick(Context context) {
        Intent startThis = new Intent(context, A921_HandleShareUsNotificationActivity.class);
        startThis.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses request code -1 and carries no extras; FLAG_UPDATE_CURRENT makes repeated calls
        // return the same PendingIntent.
        return PendingIntent.getActivity(
                context,
                -1,
                startThis,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged on each onCreate, including a recreation after a configuration change.
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.ShareApp).tapContent();

        this.setContentView(R.layout.a921_share_app_activity);

        ViewGetterUtils.findView(this, R.id.share_app_btn, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.ShareApp).tapShare();
                // Cancelled before the share chooser starts, so the notification is gone once the
                // user has acted on it.
                ShareAppNotification.cancel(A921_HandleShareUsNotificationActivity.this);

                Intent sharePackIntent = ShareAppIntentFactory.createShareIntent(A921_HandleShareUsNotificationActivity.this);
                startActivity(sharePackIntent);
                finish();
            }
        });

        ViewGetterUtils.findView(this, R.id.share_app_no_thanks, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.ShareApp).tapNoThanks();
                // Unlike the share path, this only logs and closes; it does not cancel the
                // notification.
                finish();
            }
        });
    }


    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.HandleShareAppNotification);
    }
}
