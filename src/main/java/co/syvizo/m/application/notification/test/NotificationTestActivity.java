/*
 * Builds a debug screen with two fixed buttons, one re-running the notification check and one
 * cancelling the alarm, each confirming with a short toast, plus one tappable row per notification
 * id that shows that notification directly.
 */
package co.syvizo.m.application.notification.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.notification.NotificationId;
import co.syvizo.m.application.notification.NotificationService;
import co.syvizo.m.application.util.PixelUtils;
import co.syvizo.m.notification.ToastCreator;

public class NotificationTestActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_test);

        findViewById(R.id.activity_notification_test_recheck).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This activity's class is passed as the caller that requested the check.
                NotificationService.checkForNotifications(getApplicationContext(), NotificationTestActivity.class);
                ToastCreator.showShortToast(getApplicationContext(), "checkForNotifications");
            }
        });

        findViewById(R.id.activity_notification_test_cancel_alarm).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NotificationService.cancelAlarm(getApplicationContext());
                ToastCreator.showShortToast(getApplicationContext(), "cancelAlarm");
            }
        });

        // 16 dp is converted to vertical-scale pixels once and reused as the margin on all four
        // sides of every row.
        int padding = PixelUtils.dpToPx_Y(16, getApplicationContext());
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.activity_notification_test_linearlayout);
        // The loop variable is final so each anonymous click listener captures its own id.
        for (final NotificationId notification : NotificationId.values())
        {
            // None gets no row; the handler factory throws for that id.
            if (notification.equals(NotificationId.None))
            {
                continue;
            }

            TextView textView = new TextView(linearLayout.getContext());
            textView.setText(notification.name());

            // Each row gets its own params object, full width and content height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(padding, padding, padding, padding);

            textView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Tapping a row asks the service to show that one notification.
                    NotificationService.showNotification(v.getContext(), notification);
                }
            });
            linearLayout.addView(textView, layoutParams);
        }
    }
}
