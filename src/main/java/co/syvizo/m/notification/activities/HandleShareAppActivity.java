/*
 * Handles a tap on the share-app notification with a prompt offering to share the app or to
 * decline. Sharing logs the event, cancels the notification, opens the share intent from
 * ShareIntentFactory and closes the activity. Declining only logs and closes, leaving the
 * notification in place.
 */
package co.syvizo.m.notification.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.notification.share.ShareAppNotification;
import co.syvizo.m.viral.share.ShareIntentFactory;

import static co.syvizo.m.analytics.events.NotificationAnalyticsEvent.NotificationName.ShareApp;

public class HandleShareAppActivity extends UybAppCompatActivity {

    public HandleShareAppActivity() {
        super(HandleShareAppActivity.class.getSimpleName(), ActivityIdentifier.HandleShareAppActivity);
    }

    /**
     * Tap target for the share-app notification; the intent carries no extras, and request code -1
     * with FLAG_UPDATE_CURRENT reuses any equal pending intent already made.
     */
    public static PendingIntent getIntentForContentClick(Context context){
        Intent startIntent = new Intent(context, HandleShareAppActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, -1, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The content tap is logged before the layout is set, once per creation of the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Analytics
        NotificationAnalyticsEvent.create(ShareApp).tapContent();

        this.setContentView(R.layout.activity_handle_share_app);
        ViewGetterUtils.findView(HandleShareAppActivity.this, R.id.share_app_btn, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Analytics
                NotificationAnalyticsEvent.create(ShareApp).tapShare();

                // The notification is cancelled only on this path, before the share intent starts.
                ShareAppNotification.cancel(HandleShareAppActivity.this);
                Intent intent = new ShareIntentFactory(HandleShareAppActivity.this).createShareUsNotificationIntent();
                HandleShareAppActivity.this.startActivity(intent);
                HandleShareAppActivity.this.finish();
            }
        });

        ViewGetterUtils.findView(HandleShareAppActivity.this, R.id.share_app_no_thanks, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Analytics
                NotificationAnalyticsEvent.create(ShareApp).tapNoThanks();

                // Declining finishes without cancelling the notification.
                HandleShareAppActivity.this.finish();
            }
        });
    }
}
