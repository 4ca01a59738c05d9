/*
 * Handles the loading screen issue notification. Opening the screen cancels the notification, and
 * the user then answers whether there is trouble or asks to give feedback. A yes answer sends an
 * issue event marked as troubled and starts the guide. A no answer stores a preference flag, shows
 * a toast and sends the matching events. Both answers close the screen, and each issue event
 * receives the creation time recorded in onCreate.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.ShortcutIssueEvent;
import co.syvizo.m.addons.impl.loading_screen.notification.LoadingScreenIssueNotification;
import co.syvizo.m.addons.impl.loading_screen.ui.guide.LSGuide;
import co.syvizo.m.analytics.events.LoadingScreenEvent;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

public class LoadingScreenIssNotifyHandleActivity extends UybActivity {

    private TextView feedbackBtn;
    private TextView yesBtn;
    private TextView noBtn;
    private long createdAt;

    public LoadingScreenIssNotifyHandleActivity() {
        super(ActivityIdentifier.LoadingScreenTroubleshooting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_troubleshooting_activity);
        // The notification is removed as soon as this screen is created, whatever the user answers
        // afterwards.
        LoadingScreenIssueNotification.cancel(getApplicationContext());
        initViews();
        initButtons();
        // Recorded after the layout and listeners are set up; the yes and no handlers pass this
        // millisecond timestamp to the issue events.
        createdAt = System.currentTimeMillis();
    }

    private void initViews() {
        this.feedbackBtn = ViewGetterUtils.findView(this, R.id.loading_screen_trouble_shoot_write_us, TextView.class);
        this.yesBtn = ViewGetterUtils.findView(this, R.id.loading_screen_trouble_shoot_yes, TextView.class);
        this.noBtn = ViewGetterUtils.findView(this, R.id.loading_screen_trouble_shoot_no, TextView.class);
    }

    private void initButtons() {
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback choice logs its own event and opens the feedback intent but, unlike
                // the other two answers, does not call finish.
                LoadingScreenEvent.get().logSelectFeedback();
                sendFeedback();
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortcutIssueEvent.shownWithTrouble(createdAt).send();
                LSGuide.start(LoadingScreenIssNotifyHandleActivity.this);
                finish();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-trouble choice is persisted as a preference before the toast and events.
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.LOADING_SCREEN_TROUBLE_OK_CLICKED, true);
                ToastCreator.showShortToast(getApplicationContext(), getString(R.string.loadingscreen_trouble_ok_clicked_toast));
                ShortcutIssueEvent.shownWithoutTrouble(createdAt).send();
                LoadingScreenEvent.get().logSelectEverythingOk();
                finish();
            }
        });
    }

    private void sendFeedback() {
        Intent feedbackIntent = FeedbackIntentFactory.getFeedbackIntent(getApplicationContext());
        startActivity(feedbackIntent);
    }
}
