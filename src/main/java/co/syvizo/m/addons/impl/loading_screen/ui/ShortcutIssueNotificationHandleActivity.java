/*
 * Shows a troubleshooting question opened from the shortcut-issue notification, which it cancels
 * on create. "Write us" records the choice and opens a feedback intent but keeps this screen open.
 * "Yes" opens the shortcut fix screen, reports a with-trouble event and closes. "No" stores a
 * preference flag, shows a confirmation toast, reports a without-trouble event and closes.
 * createdAt is the timestamp that both events receive.
 */
package co.syvizo.m.addons.impl.loading_screen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.a.activities.UybActivity;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.notification.ToastCreator;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.addons.impl.loading_screen.events.fabric.ShortcutIssueEvent;
import co.syvizo.m.addons.impl.loading_screen.notification.ShortcutIssueNotification;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.addon.AddOnDetailsLoadingScreenTroubleEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.analytics.unified.UnifiedAnalytics;
import co.syvizo.m.preferences.APP_PREFERENCE;
import co.syvizo.m.preferences.ProxyPreferences;

/**
 * Is called by notification to give user chance to notify us if shortcuts didn't work
 */
public class ShortcutIssueNotificationHandleActivity extends UybActivity {
    private static final LLog LOG = LLogImpl.getLogger(ShortcutIssueNotificationHandleActivity.class);

    private TextView feedbackBtn;
    private TextView yesBtn;
    private TextView noBtn;
    private long createdAt;

    @Override
    public ProductViewTrackingInfo getTrackingIdentifier() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.LoadingScreenTroubleshooting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingscreen_troubleshooting_activity);
        // Removes the notification as soon as the screen opens, so it no longer shows while the
        // user answers.
        ShortcutIssueNotification.cancel(getApplicationContext());
        initViews();
        // Must follow initViews, because the listeners are attached to the fields it assigns and
        // those fields are null before that.
        initButtons();
        // Stamped after setup. Click handlers can fire only after onCreate returns, so both events
        // always see a set value.
        createdAt = System.currentTimeMillis();
    }

    private void initViews() {
        feedbackBtn = ViewGetterUtils.findView(this, R.id.loading_screen_trouble_shoot_write_us, TextView.class);
        yesBtn = ViewGetterUtils.findView(this, R.id.loading_screen_trouble_shoot_yes, TextView.class);
        noBtn = ViewGetterUtils.findView(this, R.id.loading_screen_trouble_shoot_no, TextView.class);
    }

    private void initButtons() {
        feedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddOnDetailsLoadingScreenTroubleEvent.get().selectFeedback();
                // No finish here, so the user comes back to this question after leaving the
                // feedback screen.
                sendFeedback();
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i = new Intent(ShortcutIssueNotificationHandleActivity.this, ShortcutFixActivity.class);
                startActivity(i);

                UnifiedAnalytics.getInitializedInstance(v.getContext())
                        .handle(ShortcutIssueEvent.shownWithTrouble(createdAt));
                // Finishing after starting the fix screen keeps this question out of the back
                // stack.
                finish();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the "everything works" answer across restarts.
                ProxyPreferences.setPreferenceBoolean(APP_PREFERENCE.LOADING_SCREEN_TROUBLE_OK_CLICKED, true);

                ToastCreator.showShortToast(getString(R.string.loadingscreen_trouble_ok_clicked_toast), getApplicationContext());

                UnifiedAnalytics.getInitializedInstance(v.getContext())
                        .handle(ShortcutIssueEvent.shownWithoutTrouble(createdAt));
                AddOnDetailsLoadingScreenTroubleEvent.get().selectEverythingOk();
                finish();
            }
        });
    }

    private void sendFeedback() {
        final Intent feedbackIntent = FeedbackIntentFactory.getFeedbackIntent(getApplicationContext());
        startActivity(feedbackIntent);
    }
}
