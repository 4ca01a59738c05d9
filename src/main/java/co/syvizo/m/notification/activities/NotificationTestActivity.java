/*
 * Test screen with a single button; each tap builds a new RateAppNotification and sends it, so
 * that notification can be shown on demand.
 */
package co.syvizo.m.notification.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.notification.rate.RateAppNotification;

public class NotificationTestActivity extends UybAppCompatActivity {

    /**
     * Kept as a field so initViews can attach the click listener to it.
     */
    private Button notifyBtn;

    public NotificationTestActivity() {
        super(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.notification_test_layout);
        this.initViews();
    }

    private void initViews() {
        this.notifyBtn = ViewGetterUtils.findView(this, R.id.notification_test_btn_notify, Button.class);
        this.notifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendNotification();
            }
        });
    }

    /**
     * A fresh notification object is created on every tap; nothing is cached between sends.
     */
    private void sendNotification() {
        RateAppNotification rateAppNotification = RateAppNotification.create(this);
        rateAppNotification.sendNotification();
    }
}
