/*
 * Screen reached through a PendingIntent after a pack download fails. getIntent writes a
 * PackInstallEcho into the launch intent, and onCreate reads it back, finishing at once when it is
 * absent. Two buttons each log a notification tap (index 0 for feedback, 1 for re-download), start
 * their action for the echoed pack id and then finish the activity.
 */
package co.syvizo.m.getpacks.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.m.application.activities.UybActivity;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.log.LLogImpl;
import co.syvizo.m.application.log.loggers.LLog;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.analytics.classification.ProductViewIdentifier;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.analytics.tracers.ProductViewTrackingInfo;
import co.syvizo.m.getpacks.services.PackDownloadService;
import co.syvizo.m.getpacks.install.PackInstallEcho;

public class A919_RedownloadPackActivity extends UybActivity {

    public A919_RedownloadPackActivity() {
        super(null);
    }

    private static final LLog LOG = LLogImpl.getLogger(A919_RedownloadPackActivity.class);

    /**
     * Set from the launch intent; the buttons exist only when it is non-null, so their handlers
     * can read it without checks.
     */
    private PackInstallEcho response;

    /**
     * The request code is derived from the pack id, so each pack gets its own PendingIntent and
     * FLAG_UPDATE_CURRENT only replaces the extras of an earlier failure of the same pack.
     */
    public static PendingIntent getIntent(Context applicationContext, PackInstallEcho packInstallEcho) {
        Intent startThis = new Intent(applicationContext, A919_RedownloadPackActivity.class);
        packInstallEcho.putInto(startThis);
        // Example: pack id 42 gives "42".hashCode() = 52*31 + 50 = 1662.
        int requestCode = String.valueOf(packInstallEcho.getPackId()).hashCode();
        return PendingIntent.getActivity(applicationContext, requestCode, startThis, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns null when the intent carries no echo, for example when the activity is started
        // without going through getIntent.
        this.response = PackInstallEcho.tryExtractFrom(getIntent());

        if (response == null) {
            // Finishes before any layout is set, so nothing is shown.
            finish();
        } else {
            setContentView(R.layout.a919_redownloadpack);

            // The failure message is formatted with the pack title from the echo.
            String description = getString(R.string.s472_section_download_fail_notification_message, response.getTitle());
            ViewGetterUtils.findView(this, R.id.a919_description, TextView.class).setText(description);

            ViewGetterUtils.findView(this, R.id.a919_feedback_btn, View.class).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendFeedback();
                }
            });

            ViewGetterUtils.findView(this, R.id.a919_redownload_btn, View.class).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reDownloadPack();
                }
            });
        }
    }

    public ProductViewTrackingInfo getProductViewTrackingInfo() {
        return new ProductViewTrackingInfo(ProductViewIdentifier.RedownloadPack);
    }

    private void sendFeedback() {
        // Tap index 0 marks the feedback button.
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RedownloadPack).tapButton(0);

        // The feedback intent is built for the installed pack looked up by the echoed id.
        Intent feedback = FeedbackIntentFactory.getFeedbackIntent(this, PackDao.tryGetInstalledPackById(response.getPackId()));
        startActivity(feedback);

        finish();
    }

    private void reDownloadPack() {
        // Tap index 1 marks the re-download button.
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RedownloadPack).tapButton(1);

        // Uses the application context because this activity finishes on the next line; the pack
        // install context from the echo is passed along with the id.
        PackDownloadService.startDownloadFor(getApplicationContext(), response.getPackId(), response.getPackInstallContext());
        finish();
    }
}
