/*
 * Screen with one button; each tap creates a rate-app notification for this activity and sends it
 * at once.
 */
package co.syvizo.a.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.a.notification.rate_app.RateAppNotification;
import co.syvizo.a.ui.utils.ViewGetterUtils;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;

public class NotificationTestActivity extends UybActivity
{

    private Button notifyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_test_layout);
        initViews();
    }

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier()
    {
        // Read on every resume, pause and new intent; UybActivity records view start and end only
        // when shouldGetTracked is true.
        return ProductViewTrackingInfo.forceCustomTracking();
    }

    private void initViews()
    {
        // Looks the button up by id as a typed Button; this runs after setContentView, so the
        // layout already exists.
        notifyBtn = ViewGetterUtils.findView(this, R.id.notification_test_btn_notify, Button.class);
        notifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNotification();
            }
        });
    }

    private void sendNotification()
    {
        // A new notification object is created on every tap rather than kept in a field.
        final RateAppNotification notification = RateAppNotification.create(this);
        notification.sendNotification();
    }
}
