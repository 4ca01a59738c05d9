/*
 * Lets the user act on a failed pack download. It reads a PackInstallEcho from its launching
 * intent, shows a failure message with the pack's title, and offers two buttons. Redownload
 * restarts PackDownloadService for the same pack id and install context. Feedback opens a feedback
 * screen with whatever PackDao.tryGetInstalledPackById returns for that id. Either choice logs a
 * notification tap and finishes the activity.
 */
package co.syvizo.m.getpacks.activities;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.syvizo.R;
import co.syvizo.UybAppCompatActivity;
import co.syvizo.m.alg.pack.PackDao;
import co.syvizo.m.analytics.events.NotificationAnalyticsEvent;
import co.syvizo.m.application.enums.ActivityIdentifier;
import co.syvizo.m.application.intents.FeedbackIntentFactory;
import co.syvizo.m.application.util.ViewGetterUtils;
import co.syvizo.m.getpacks.install.PackInstallEcho;
import co.syvizo.m.getpacks.services.PackDownloadService;

public class RetryDownloadActivity extends UybAppCompatActivity {

    private long createdAt;
    private PackInstallEcho packInstallEcho;

    public RetryDownloadActivity() {
        super(RetryDownloadActivity.class.getSimpleName(), ActivityIdentifier.RetryDownload);
    }

    public static PendingIntent getIntent(Context context, PackInstallEcho packInstallEcho) {
        Intent returnIntent = new Intent(context, RetryDownloadActivity.class);
        // Writes the echo into the intent's extras so that onCreate can read it back with
        // tryExtractFrom.
        packInstallEcho.putInto(returnIntent);
        // A request code from the pack id gives each pack its own PendingIntent. FLAG_UPDATE_CURRENT
        // only replaces the extras of an earlier failure of the same pack.
        return PendingIntent.getActivity(context, String.valueOf(packInstallEcho.getPackId()).hashCode(), returnIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void reDownloadPack() {
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RedownloadPack).tapButton(1);
        // Uses the application context, so the service start does not depend on this activity,
        // which finishes right after.
        PackDownloadService.startDownloadFor(
                this.getApplicationContext(),
                this.packInstallEcho.getPackId(),
                this.packInstallEcho.getPackInstallContext()
        );
        this.finish();
    }

    private void sendFeedback() {
        NotificationAnalyticsEvent.create(NotificationAnalyticsEvent.NotificationName.RedownloadPack).tapButton(0);
        this.startActivity(FeedbackIntentFactory.getFeedbackIntent(
                this, PackDao.tryGetInstalledPackById(packInstallEcho.getPackId())
        ));
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an echo there is no pack to act on, so the activity closes before any layout is
        // set.
        packInstallEcho = PackInstallEcho.tryExtractFrom(getIntent());
        if (packInstallEcho == null) {
            this.finish();
            return;
        }

        createdAt = System.currentTimeMillis();
        setContentView(R.layout.activity_retry_download);

        // The pack title fills the placeholder in the failure message.
        String desc = this.getString(R.string.s472_section_download_fail_notification_message, this.packInstallEcho.getTitle());
        ViewGetterUtils.findView(this, R.id.a919_description, TextView.class).setText(desc);

        ViewGetterUtils.findView(this, R.id.a919_feedback_btn, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetryDownloadActivity.this.sendFeedback();
            }
        });

        ViewGetterUtils.findView(this, R.id.a919_redownload_btn, View.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetryDownloadActivity.this.reDownloadPack();
            }
        });
    }
}
